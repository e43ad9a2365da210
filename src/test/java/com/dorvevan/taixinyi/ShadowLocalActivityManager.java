/*
 * Stands in for LocalActivityManager in the tab group. children maps each id to its controller and
 * current names the id shown, so getActivity and getCurrentActivity read the same state that
 * startActivity fills. Starting A, then B, then A again builds A, pauses A and builds B, then
 * pauses B and resumes A without rebuilding it.
 */
package com.dorvevan.taixinyi;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part: Robolectric on SDK 35 can't run LocalActivityManager.startActivity (its package
 * manager lacks getSdkSandboxPackageName), so the tab group's children are built through
 * Robolectric instead: created, started and resumed once per id, paused when another id is shown
 * and resumed again when shown anew. They are not made visible, so their decor views have no parent.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
	private String current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws Exception {
		if (current != null && !current.equals(id)) {
			children.get(current).pause();
		}
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// postCreate runs between start and resume, the same order as a real activity launch.
			child = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume();
			children.put(id, child);
		} else if (!id.equals(current)) {
			// Starting the id that is already shown only returns its window again.
			child.resume();
		}
		current = id;
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : getActivity(current);
	}
}
