/*
 * Base class for a test's logic object, holding the context and the owning activity. execute
 * throws DiagnosticNotImplemented unless a subclass overrides it.
 */
package com.norrotor.healthcheck.activity.tests;

import android.content.Context;

import com.norrotor.healthcheck.exception.DiagnosticNotImplemented;

import org.json.JSONObject;

public class GenericTest {

    /**
     * Not assigned in this class.
     */
    protected JSONObject params;
    protected Context context;
    protected AbstractActivity activity;

    public GenericTest(Context context, AbstractActivity activity) {
        this.context = context;
        this.activity = activity;
    };

    public void execute() throws DiagnosticNotImplemented {
        throw new DiagnosticNotImplemented("GenericTest exception: override execute() in your test!");
    }

}
