/*
 * Exposes one permission name string as a constant inside the nested permission class.
 */
package rallalin.catonline.exam;

public final class Manifest {
	 public static final class permission {
         public static final String C2D_MESSAGE = "rallalin.catonline.exam.permission.C2D_MESSAGE";
     }
}
