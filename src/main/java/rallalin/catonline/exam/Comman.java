/*
 * Holds the fixed strings the app uses to reach a SOAP web service: the namespace, the endpoint
 * URL, each method name with its matching SOAP action, a base URL for question images, and two ad
 * identifiers.
 */
package rallalin.catonline.exam;

public class Comman {

	 // Namespace of the Webservice - can be found in WSDL
    public static final String NAMESPACE = "http://service-ns.example/";
    
    public static final String URL = "http://exam-server.example/Catmba_New_Service.asmx";

    public static final String PROPERTY_REG_ID = "registration_id";

    public static final String METHOD_NAME_REG = "User_Register";
    public static final String METHOD_NAME_RESULT = "Submit_Test_Result";
    public static final String METHOD_NAME_QUESTION = "Get_All_Question";
    public static final String METHOD_NAME_RESULT_PAST = "Get_All_Question_solution";
    public static final String METHOD_NAME_TEST = "Get_All_Test";

    /**
     * Each SOAP action is NAMESPACE followed by the matching METHOD_NAME value above, so changing
     * the namespace or a method name means changing its action to match.
     */
    public static final String SOAP_ACTION_REG = "http://service-ns.example/User_Register";
    public static final String SOAP_ACTION_RESULT = "http://service-ns.example/Submit_Test_Result";
    public static final String SOAP_ACTION_QUESTION = "http://service-ns.example/Get_All_Question";
    public static final String SOAP_ACTION_RESULT_PAST = "http://service-ns.example/Get_All_Question_solution";
    public static final String SOAP_ACTION_TEST = "http://service-ns.example/Get_All_Test";
    
    public static final String QUESTION_IMAGE="http://exam-server.example/iitjee_image/";
    
    /**
     * Unlike the other constants, ADVERTICE_ID and FULLPAGE_ADD are not final, so any code can
     * reassign them while the app runs.
     */
    public static String ADVERTICE_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    
    public static String FULLPAGE_ADD="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
   

}
