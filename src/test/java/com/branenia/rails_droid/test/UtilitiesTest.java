/*
 * Tests Utilities' conversions between JSON text and TestObject in both directions.
 * transformJsonToObject is checked on scalars, string arrays, objects nested in lists, hashes, and
 * on Java serialization of its result. transformObjectToJson is checked by parsing its output with
 * Gson's JsonParser and reading single fields. The last test covers deserializeArray on a JSON
 * array. Several inputs use = between key and value, and these tests expect the parser to accept
 * it.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.Utilities;
import com.branenia.rails_droid.test.models.TestObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

public final class UtilitiesTest {

	@Test
	public void testTransformJsonToObject() {
		Gson gson = new Gson();
		TestObject orig = new TestObject();
		orig.setObjectId("10");
		String json = gson.toJson(orig);
		TestObject j = (TestObject) Utilities.transformJsonToObject(json, TestObject.class);
		// value0 is never set on orig, so the expected 1 is the value the object already had when
		// built, carried through the JSON.
		Assert.assertEquals(j.getValue0(), 1L);
		Assert.assertEquals("10", j.getObjectId().stringify());
	}
	
	@Test
	public void testTransformJsonWithArrayToObject() {
		// The JSON array of strings under arr comes back as a list holding the same strings in the
		// same order.
		TestObject j = (TestObject) Utilities.transformJsonToObject("{\"value1\"=\"cow\", \"arr\"=[\"yup\",\"cat\"]}", TestObject.class);
		Assert.assertEquals(j.getValue1(), "cow");
		String[] array = {"yup", "cat"};
		Assert.assertArrayEquals(array, j.getArr().toArray());
	}
	
	@Test
	public void testTransformJsonWithNestedArrayToObject() {
		TestObject testObject = (TestObject) Utilities.transformJsonToObject("{\"value1\"=\"cow\", \"arr2\"=[{\"p\":\"1 level deep\"}]}", TestObject.class);
		Assert.assertEquals(testObject.getValue1(), "cow");
		// Each JSON object inside arr2 becomes a HashMap, keyed by the JSON field names.
		Assert.assertEquals("1 level deep", ((HashMap) testObject.getArr2().get(0)).get("p"));
		
		testObject = (TestObject) Utilities.transformJsonToObject("{\"value1\"=\"cow\", \"arr2\"=[{\"p\":{\"q\":\"2 levels deep\"}}]}", TestObject.class);
		// Nesting goes deeper the same way: an object inside an object becomes a HashMap inside a
		// HashMap.
		Assert.assertEquals("2 levels deep", ((HashMap) ((HashMap) testObject.getArr2().get(0)).get("p")).get("q"));
		
	}
	
	@Test
	public void testTransformJsonWithArrayToObjectSerializable() throws IOException, ClassNotFoundException {
		TestObject j = (TestObject) Utilities.transformJsonToObject("{\"value1\"=\"mop\", \"arr2\"=[{\"q\":[\"talk to me\", \"hello\"]}]}", TestObject.class);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Writing and reading the object back shows that the nested HashMaps and lists built from
		// the JSON are themselves serializable.
		new ObjectOutputStream(byteArrayOutputStream).writeObject(j);

		// and deserialize
		byte[] bytes = byteArrayOutputStream.toByteArray();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		TestObject o = (TestObject) objectInputStream.readObject();
		Assert.assertEquals("mop", o.getValue1());
		ArrayList<String> array = new ArrayList<String>();
		array.add("talk to me");
		array.add("hello");
		// The inner JSON array comes back as a list, and List.equals compares it with this
		// ArrayList element by element.
		Assert.assertEquals(array, ((HashMap) o.getArr2().get(0)).get("q"));
	}
	
	@Test
	public void testTransformJsonWithHashToObject() {
		// The snake-case key stuff_hash fills the stuffHash property, while the unknown key animal
		// is simply not checked.
		Assert.assertEquals("value0", ((TestObject)Utilities.transformJsonToObject("{\"animal\":\"cow\", \"stuff_hash\":{\"key0\":\"value0\"}}", TestObject.class)).getStuffHash().get("key0"));
	}
	
	@Test
	public void testTransformObjectWithHashToJson() {
		TestObject object = new TestObject();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("key0", "value0");
		hash.put("key1", "1");
		object.setStuffHash(hash);
		String json = Utilities.transformObjectToJson(object);

		JsonElement jelement = new JsonParser().parse(json);
		// Map values stay strings, so "1" is written quoted rather than as a number. A HashMap has
		// no key order, so the trees are compared, not their text.
		Assert.assertEquals(new JsonParser().parse("{\"key0\":\"value0\",\"key1\":\"1\"}"), jelement.getAsJsonObject().get("stuff_hash"));

	}
	
	@Test
	public void testTransformObjectWithArrayToJson() {
		TestObject object = new TestObject();
		ArrayList<Object> list = new ArrayList<Object>();
		list.add("value0");
		list.add("value1");
		list.add("1");
		object.setArr(list);
		String json = Utilities.transformObjectToJson(object);
		
		JsonElement jelement = new JsonParser().parse(json);
		// The list keeps its insertion order, and "1" stays a quoted string instead of becoming a
		// number.
		Assert.assertEquals("[\"value0\",\"value1\",\"1\"]", jelement.getAsJsonObject().get("arr").toString());

	}

	@Test
	public void testTransformObjectToJson() {
		TestObject object = new TestObject();
		object.setObjectId("10");
		object.setValue0(2);
		// value3 is set to null but never read back; only id, value0 and number0 are asserted.
		object.setValue3(null);
		object.setNumber0(1);
		String json = Utilities.transformObjectToJson(object);

		JsonElement jelement = new JsonParser().parse(json);
		JsonObject jobject = jelement.getAsJsonObject();
		// The object id is written under the key "id" as the string "10".
		Assert.assertEquals("10", jobject.get("id").getAsString());
		Assert.assertEquals(2L, jobject.get("value0").getAsInt());
		Assert.assertEquals(1L, jobject.get("number0").getAsInt());
	}

	@Test
	public void testDeserializeFromCollection() {

		String json = "[{\"value0\"=\"314159\"},{\"value0\"=\"2\"}]";
		ArrayList<RemoteObject> junks = new TestObject().deserializeArray(json);
		Assert.assertEquals(2L, junks.size());
		Assert.assertEquals(314159L, ((TestObject) (junks.get(0))).getValue0());
		Assert.assertEquals(2L, ((TestObject) (junks.get(1))).getValue0());
	}
}
