/*
 * Builds Result records for tests. buildResponse returns a Result for the caller to store, as
 * HandleResultsHelper does when adding results to a Results list. sendResponse fills a Result for
 * the activity's current test, attaches the measured value and hands it to the activity's
 * finishAndSendResult. In both paths, a reason is stored as its decimal text and only when it is
 * non-null.
 */
package com.norrotor.healthcheck.helpers;

import android.content.Context;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.XLog;

import java.util.List;

public class ResultHelper {
    public static Result buildResponse(Context ctx, String testName,
                                       int result, Integer reason) {
        return _buildResponse(ctx, testName, result, reason);
    }

    /**
     * Example: testName "T", result 0 and reason null give a Result with name T, result 0 and no
     * reason.
     */
    private static Result _buildResponse(Context ctx, String testName,
                                         int result, Integer reason) {

        Result rt = new Result();
        rt.setTestname(testName);
        rt.setResult(result);
        if (reason != null) {
            rt.setReason(String.valueOf(reason));
        }

        XLog.d(ctx, "Result Test" + rt.toString());

        return rt;
    }

    public static void sendResponse(AbstractActivity activity, int result, Integer reason, Object value, String type) {
        _sendResponse(activity, result, reason, value, type);
    }

    @SuppressWarnings("unchecked")
    private static void _sendResponse(AbstractActivity activity, int result, Integer reason, Object value, String type) {
        try {
            Result rt = new Result();
            // The test name comes from the activity's current test, so getResultTest must already
            // be set.
            rt.setTestname(activity.getResultTest().getTestname());
            rt.setResult(result);
            if (reason != null) {
                rt.setReason(String.valueOf(reason));
            }

            if (value != null) {
                switch (type) {
                    case "bool":
                    case "double":
                    case "int":
                    case "float":
                    case "long":
                        rt.addValue(new Value(null, type, String.valueOf(value)));
                        break;
                    // For example, a list of 3 and "x" adds two "string" Values, "3" and "x", in
                    // list order.
                    case "list":
                        List<Object> values = (List<Object>) value;
                        for (Object word : values) {
                            rt.addValue(new Value(null, "string", String.valueOf(word)));
                        }
                        break;

                    default:
                        rt.addValue(new Value(null, type, (String) value));
                        break;
                }
            }
            activity.finishAndSendResult(rt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
