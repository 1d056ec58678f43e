/*
 * Checks two JSON writers: JSONEncoder, which builds text from put calls, and
 * HttpHelper.postJSONEncoder, which writes a HashMap. The first test compares the exact output, so
 * key order, escaping and nesting are all fixed by it. The second test parses the output with
 * org.json and checks values instead, because HashMap iteration order is not fixed.
 */
package com.landarix.net;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JSONEncoderTest {

    @Test
    public void encodesStringsNestedObjectsAndLists() {
        JSONEncoder app = new JSONEncoder();
        app.put("packageName", "com.example");
        app.put("version", "1.0");
        ArrayList<String> apps = new ArrayList<String>();
        // Each encode call returns a finished string, so the list holds two identical object
        // texts.
        apps.add(app.encode());
        apps.add(app.encode());

        JSONEncoder attributes = new JSONEncoder();
        JSONEncoder json = new JSONEncoder();
        json.put("name", "say \"hi\"\\ \n");
        json.put("attributes", attributes);
        json.put("apps", apps);
        // attributes is filled only after it was put into json, yet the expected text contains
        // zipCode, so the encoder keeps the nested encoder and reads it when encode runs rather
        // than copying it at put time.
        attributes.put("zipCode", "94016");

        // The expected text keeps put order (name, attributes, apps) and escapes the quote,
        // backslash and newline. It also writes each list string as a raw JSON object rather than
        // as a quoted string.
        assertEquals("{\"name\":\"say \\\"hi\\\"\\\\ \\n\",\"attributes\":{\"zipCode\":\"94016\"},"
                + "\"apps\":[{\"packageName\":\"com.example\",\"version\":\"1.0\"},"
                + "{\"packageName\":\"com.example\",\"version\":\"1.0\"}]}", json.encode());
        // An encoder with no puts still yields an empty object rather than an empty string.
        assertEquals("{}", new JSONEncoder().encode());
    }

    @Test
    public void postEncoderWritesNumbersMapsListsAndBooleans() throws Exception {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("id", "7");
        HashMap<String, Object> empty = new HashMap<String, Object>();
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        items.add(item);
        items.add(empty);
        // The list is item, empty, item, yet the parsed array has length 2 and index 1 is item, so
        // empty maps inside a list are dropped.
        items.add(item);

        HashMap<String, Object> inner = new HashMap<String, Object>();
        inner.put("city", "Paris");
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("name", "Ann");
        m.put("quote", "say \"hi\"\\");
        m.put("count", "3");
        m.put("items", items);
        // An empty list is kept as [] (checked below), while the empty map under "skipped" is left
        // out entirely.
        m.put("none", new ArrayList<HashMap<String, Object>>());
        m.put("address", inner);
        m.put("skipped", new HashMap<String, Object>());
        m.put("ok", Boolean.TRUE);

        String text = HttpHelper.postJSONEncoder(m, null);
        JSONObject parsed = new JSONObject(text);
        assertEquals("Ann", parsed.getString("name"));
        assertEquals("say \"hi\"\\", parsed.getString("quote"));
        // The string "3" parses back as the integer 3, so digit-only strings are written without
        // quotes; "7" in the list is treated the same way.
        assertEquals(3, parsed.get("count"));
        assertEquals(2, parsed.getJSONArray("items").length());
        assertEquals(7, parsed.getJSONArray("items").getJSONObject(1).getInt("id"));
        assertEquals(0, parsed.getJSONArray("none").length());
        assertEquals("Paris", parsed.getJSONObject("address").getString("city"));
        assertEquals(false, parsed.has("skipped"));
        assertEquals(true, parsed.getBoolean("ok"));
        // With a name as the second argument, the output is a named member `"t":{...}` with no
        // outer braces; a null name gives a whole object.
        assertEquals("\"t\":{\"ok\":true}", HttpHelper.postJSONEncoder(singleton("ok", Boolean.TRUE), "t"));
    }

    private static HashMap<String, Object> singleton(String key, Object value) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put(key, value);
        return m;
    }
}
