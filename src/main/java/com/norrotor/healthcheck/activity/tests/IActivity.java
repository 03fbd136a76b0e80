/*
 * Contract for a test screen that ends by handing back a Result.
 */
package com.norrotor.healthcheck.activity.tests;

import com.norrotor.healthcheck.pojos.results.Result;

public interface IActivity {
    void finishAndSendResult(Result resultTest);
}
