package additional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Reads the "additional" part of an answer: the untyped map that some answers carry beside their
 * data. A bean that holds none gives null.
 */
public class AdditionalParser {

    public static Map<String, Object> parse(Object bean) {
        if (bean == null) {
            return null;
        }
        Object json = JSON.toJSON(bean);
        if (!(json instanceof JSONObject)) {
            return null;
        }
        return ((JSONObject) json).getJSONObject("additional");
    }
}
