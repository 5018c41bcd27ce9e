/*
 * Launches whatever activity the package's launch intent names and runs it from create through
 * resume to destroy.
 */
package com.talvirex.pinball.dk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the launcher activity in Robolectric, the app's host here: mvn -B test -Dtest=StartPinball */
@RunWith(RobolectricTestRunner.class)
public class StartPinball {

	@Test
	public void start() throws Exception {
		// Streams every ShadowLog line to standard output as it is written.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is read from the launch intent rather than named in code, so the run
		// follows whatever activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).create().start().resume().pause().destroy();
	}
}
