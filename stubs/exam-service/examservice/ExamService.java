/*
 * Stand-in for the exam web service (Catmba_New_Service.asmx), which cannot be
 * had here: a SOAP 1.1 server on the JDK alone, keeping users and results in
 * memory and its tests and questions from exam-data.txt. It also serves the
 * question images (placeholders: a coloured disc a question) under /iitjee_image/.
 *
 * java stubs/exam-service/examservice/ExamService.java PORT [DATA_FILE]
 */
package examservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExamService implements HttpHandler {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	static class Test {
		String id, subject, name, time;
		List<String[]> questions = new ArrayList<>(); // Question_id, Question_name, Correct_answer
		Map<String, Integer> scores = new LinkedHashMap<>(); // by user id
		Map<String, String[]> answers = new HashMap<>(); // by user id: question id, answer, ...
	}

	private final Map<String, Test> tests = new LinkedHashMap<>();
	private final List<String[]> users = new ArrayList<>();

	public ExamService(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("test")) {
				Test test = new Test();
				test.id = f[1];
				test.subject = f[2];
				test.name = f[3];
				test.time = f[4];
				tests.put(test.id, test);
			} else if (f[0].equals("question")) {
				tests.get(f[1]).questions.add(new String[] { f[2], f[3], f[4] });
			}
		}
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ExamService(dataFile));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/exam-service/exam-data.txt");
		System.out.println("Exam service stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/iitjee_image/")) {
				image(exchange, path.substring("/iitjee_image/".length()));
			} else if (path.endsWith("/Catmba_New_Service.asmx") && exchange.getRequestMethod().equals("POST")) {
				soap(exchange);
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			String fault = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
			send(exchange, 500, "text/xml; charset=utf-8", envelope(fault));
		} finally {
			exchange.close();
		}
	}

	private void image(HttpExchange exchange, String name) throws IOException {
		int position = 0;
		for (Test test : tests.values()) {
			for (String[] question : test.questions) {
				position++;
				if (question[1].equals(name)) {
					// the question's art is not here: a placeholder stands in for it, a disc of its own colour on white
					BufferedImage art = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = art.createGraphics();
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, 320, 120);
					g.setColor(Color.getHSBColor(position * 0.13f, 0.8f, 0.8f));
					g.fillOval(110, 10, 100, 100);
					g.dispose();
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(art, "png", png);
					send(exchange, 200, "image/png", png.toByteArray());
					return;
				}
			}
		}
		send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
	}

	private void soap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
				.getElementsByTagNameNS(ENV, "Body").item(0);
		Element method = children(body).get(0);
		Map<String, String> p = new HashMap<>();
		for (Element parameter : children(method)) {
			p.put(parameter.getLocalName(), "true".equals(parameter.getAttributeNS(XSI, "nil")) ? null : parameter.getTextContent());
		}
		String result;
		synchronized (this) {
			result = call(method.getLocalName(), p);
		}
		String name = method.getLocalName();
		String response = "<" + name + "Response xmlns=\"" + escape(method.getNamespaceURI()) + "\"><" + name + "Result>"
				+ result + "</" + name + "Result></" + name + "Response>";
		send(exchange, 200, "text/xml; charset=utf-8", envelope(response));
	}

	private String call(String method, Map<String, String> p) {
		StringBuilder out = new StringBuilder();
		switch (method) {
		case "User_Register": {
			users.add(new String[] { p.get("User_imei"), p.get("User_name"), p.get("User_email"), p.get("User_city"),
					p.get("User_state"), p.get("User_gcm") });
			element(out, "string", Integer.toString(users.size()));
			element(out, "string", p.get("User_email"));
			break;
		}
		case "Get_All_Test":
			for (Test test : tests.values()) {
				if (test.subject.equalsIgnoreCase(p.get("Subject"))) {
					Integer score = test.scores.get(p.get("User_id"));
					out.append("<Test>");
					element(out, "Test_id", test.id);
					element(out, "Test_name", test.name);
					element(out, "Test_time", test.time);
					element(out, "Score", score == null ? "Pending" : score.toString());
					out.append("</Test>");
				}
			}
			break;
		case "Get_All_Question":
			for (String[] question : test(p.get("Test_id")).questions) {
				out.append("<Question>");
				element(out, "Question_id", question[0]);
				element(out, "Question_name", question[1]);
				element(out, "Correct_answer", question[2]);
				out.append("</Question>");
			}
			break;
		case "Submit_Test_Result": {
			Test test = test(p.get("Test_id"));
			int score = Integer.parseInt(p.get("Score"));
			test.scores.put(p.get("User_id"), score);
			String[] answers = new String[10];
			for (int i = 1; i <= 5; i++) {
				answers[2 * i - 2] = p.get("Question" + i);
				answers[2 * i - 1] = p.get("Answer" + i);
			}
			test.answers.put(p.get("User_id"), answers);
			int top = Integer.MIN_VALUE, lowest = Integer.MAX_VALUE, sum = 0, below = 0;
			for (int each : test.scores.values()) {
				top = Math.max(top, each);
				lowest = Math.min(lowest, each);
				sum += each;
				if (each <= score) {
					below++;
				}
			}
			element(out, "Totalstudent", Integer.toString(test.scores.size()));
			element(out, "Topscore", Integer.toString(top));
			element(out, "Averagescore", Integer.toString(sum / test.scores.size()));
			element(out, "Lowestscore", Integer.toString(lowest));
			element(out, "Persentilecount", Integer.toString(below));
			break;
		}
		case "Get_All_Question_solution": {
			Test test = test(p.get("Test_id"));
			String[] answers = test.answers.get(p.get("User_id"));
			for (String[] question : test.questions) {
				String answer = null;
				for (int i = 0; answers != null && i < answers.length; i += 2) {
					if (question[0].equals(answers[i])) {
						answer = answers[i + 1];
					}
				}
				out.append("<Question>");
				element(out, "Question_name", question[1]);
				element(out, "Correct_answer", question[2]);
				element(out, "User_ans", answer == null || answer.isEmpty() ? "None" : answer);
				out.append("</Question>");
			}
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown method " + method);
		}
		return out.toString();
	}

	private Test test(String id) {
		Test test = tests.get(id);
		if (test == null) {
			throw new IllegalArgumentException("No test " + id);
		}
		return test;
	}

	private static List<Element> children(Node node) {
		List<Element> elements = new ArrayList<>();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				elements.add((Element) child);
			}
		}
		return elements;
	}

	private static void element(StringBuilder out, String name, String value) {
		out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
