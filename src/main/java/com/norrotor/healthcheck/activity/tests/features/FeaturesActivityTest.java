/*
 * Activity type that adds nothing to AbstractActivity and inherits all of its behavior.
 */
package com.norrotor.healthcheck.activity.tests.features;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;

public class FeaturesActivityTest extends AbstractActivity {
}
