/*
 * Converts test plans (Tests) and test outcomes (Results) to and from JSON text built with
 * org.json. The encoders and decoders use the same keys: testList, testName, params, name, value
 * and type for tests; resultList, result, reason, valueArray and testName for results. As a
 * result, the output of each build method can be read back by the matching decode method. Any
 * malformed or missing required key surfaces as a JSONException from the decoders.
 */
package com.norrotor.healthcheck.helpers;

import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  PubnubHcHelper{
	private static final int CODE_RESULT_FAIL     = 1;
	private static final int CODE_RESULT_ABORT    = 2;
	private static final int CODE_RESULT_CANCELLED    = 6;

	/**
	 * Produces {"testList":[{"testName":..,"params":[{"name":..,"value":..,"type":..}]}]}; an
	 * empty test list gives {"testList":[]}.
	 */
	public static String buildTestsJson(Tests tests) throws JSONException{
		JSONArray testList = new JSONArray();
		for(Test test :tests.getTests()) {
			JSONObject jsonTest = new JSONObject();
			jsonTest.put("testName", test.getTestname());
			jsonTest.put("params", buildParams(test));
			testList.put(jsonTest);
		}
		JSONObject jsonTests = new JSONObject();
		jsonTests.put("testList",testList);
		return jsonTests.toString();
	}

	private static JSONArray buildParams(Test test) throws JSONException{
		JSONArray params = new JSONArray();
		for(Param param:test.getParams()){
			JSONObject jParam = new JSONObject();
			jParam.put("name",param.getName());
			jParam.put("value", param.getValue());
			jParam.put("type", param.getType());
			params.put(jParam);
		}
		return params;
	}

	public static String buildResultsJson(Results resultats)throws JSONException{
		JSONArray resultList = new JSONArray();
		for(Result result:resultats.getResults()){
			JSONObject jsonResult = new JSONObject();
			// reason is held as text and written as a number, so a non-numeric reason throws
			// NumberFormatException; a null reason leaves the key out.
			jsonResult.put("result", Integer.valueOf(result.getResult()));
			if(result.getReason() != null){
				jsonResult.put("reason", Integer.valueOf(result.getReason()));
			}
			jsonResult.put("valueArray", buildValues(result));
			// org.json's put with a null value removes the key, so a null test name is omitted
			// rather than written as null.
			jsonResult.put("testName", result.getTestname());
			resultList.put(jsonResult);
		}
		JSONObject jsonResults = new JSONObject();
		jsonResults.put("resultList", resultList);
		return jsonResults.toString();
	}

	/**
	 * Writes value and name only when non-null, so a Value with both null is encoded as {}.
	 */
	private static JSONArray buildValues(Result result)throws JSONException {
		JSONArray values = new JSONArray();
		for(Value value:result.getValues()){
			JSONObject jvalue = new JSONObject();
			if(value.getValue() != null){
				jvalue.put("value",value.getValue());
			}
			if(value.getName() != null){
				jvalue.put("name",value.getName());
			}
			values.put(jvalue);
		}
		return values;
	}

	/**
	 * testList and each testName are required and throw JSONException when absent. params is
	 * optional, but each param present must have name, value and type.
	 */
	public static Tests decodeTestsJson(String jsonMessage) throws JSONException {
		Tests tests = new Tests();
		JSONObject jSession	   = new JSONObject(jsonMessage);
		JSONArray jTests = jSession.getJSONArray("testList");
		for(int i=0; i< jTests.length();i++){
			JSONObject jTest = jTests.getJSONObject(i);
			Test test = new Test();
			test.setTestname(jTest.getString("testName"));
			if(jTest.has("params")){
				JSONArray jParams = jTest.getJSONArray("params");
				for(int j=0; j < jParams.length();j++){
					JSONObject jParam = jParams.getJSONObject(j);
					Param param = new Param();
					param.setName(jParam.getString("name"));
					param.setValue(jParam.getString("value"));
					param.setType(jParam.getString("type"));
					test.addParam(param);
				}
			}
			tests.addTest(test);
		}
		return tests;
	}

	/**
	 * Rebuilds Results from text made by buildResultsJson. result must be present as an integer.
	 * The numeric reason comes back as text through optString, so a reason of 5 becomes "5".
	 */
	public static Results decodeResultsJson(String jsonMessage) throws JSONException {
		Results resultTests = new Results();
		JSONObject jSession	   = new JSONObject(jsonMessage);
		JSONArray jResultList = jSession.getJSONArray("resultList");
		for(int i=0; i< jResultList.length();i++){
			JSONObject jResult = jResultList.getJSONObject(i);
			Result result = new Result();
			result.setTestname(jResult.optString("testName", null));
			result.setResult(jResult.getInt("result"));
			// As the encoder leaves them out when null, testName, reason and each value may be
			// missing; valueArray is required.
			result.setReason(jResult.optString("reason", null));
			//recover the value array
			JSONArray jValueArray = jResult.getJSONArray("valueArray");
			for(int j=0; j < jValueArray.length();j++){
				JSONObject jValue = jValueArray.getJSONObject(j);
				Value value = new Value();
				value.setValue(jValue.optString("value", null));
				// name is set only when present, leaving it at the Value default otherwise; value
				// falls back to null through optString.
				if(jValue.has("name")){				
					value.setName(jValue.getString("name"));
				}
				result.addValue(value);
			}
			resultTests.addResult(result);
		}
		return resultTests;
	}
}
