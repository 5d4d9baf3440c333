package quaritra.json;

/**
 * JSONObject
 * 
 * A JSON object, built on org.json.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	private JSONObject(String source) {
		super(source);
	}

	/**
	 * Parses the text of a JSON object, for example a REST reply. Text that is no JSON object
	 * throws org.json.JSONException.
	 */
	public static JSONObject fromObject(String source) {
		return new JSONObject(source);
	}

}
