/*
 * Opens the ask and reply screens on their own, without login or server, by setting the AppConfig
 * statics they read. send builds a fresh ask screen for each question and returns the latest
 * toast. verdicts and score fill a FormData from form, hand it to the reply screen through open,
 * and read back label texts.
 */
package com.dorvevan.taixinyi.cloud;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.jiance.wenyisheng.WenYiShengActivity;
import com.dorvevan.taixinyi.module.jilu.YiShengHuiFu;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.FormData;
import com.dorvevan.taixinyi.util.model.RecordWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the ask and reply screens rest on: the ask refusals and the NST verdicts. */
@RunWith(RobolectricTestRunner.class)
public class CloudRulesTest {

	@Test
	public void askIsRefusedWithoutQuestionDoctorOrAsksLeft() {
		AppConfig.doctorId = "1";
		AppConfig.doctorName = "张丽";
		AppConfig.remainingAskCount = 1;
		// An empty question is refused while a doctor is bound and one ask remains.
		assertEquals("问医生内容不能为空", send(""));
		AppConfig.remainingAskCount = 0;
		// With the count at 0 and a doctor bound, the count message is shown.
		assertEquals("您的问医生次数已经为0", send("问题"));
		AppConfig.doctorId = "0";
		// With the count still 0 and the doctor id "0", the doctor message wins, so the doctor
		// check comes before the count check. A null id counts as unbound, the same as "0".
		assertEquals("在完善资料界面绑定医生后才能询问", send("问题"));
		AppConfig.doctorId = null;
		assertEquals("在完善资料界面绑定医生后才能询问", send("问题"));
	}

	@Test
	public void nstValuesGetTheirVerdicts() {
		// The four verdict texts: normal, atypical, abnormal and unreadable.
		String n = "正常NST(-)", a = "不典型NST（+-）", x = "异常NST(+)", u = "NST无法判读";
		// Baseline 110 is the lowest normal value, 109 is atypical, and 99 and 161 are abnormal.
		// Variability of 6 and 24 is normal, 25 is atypical, and 5 is unreadable.
		assertEquals(x + n + x + u, verdicts("99", "24", "70", "1"));
		// Deceleration of 29 is normal, 60 is atypical, and 61 and 70 are abnormal. Acceleration
		// of 1 is unreadable, and 2 or more is normal.
		assertEquals(a + n + a + n, verdicts("109", "6", "60", "2"));
		assertEquals(n + a + n + n, verdicts("110", "25", "29", "3"));
		assertEquals(x + u + x + n, verdicts("161", "5", "61", "5"));
	}

	@Test
	public void scoreViewGivesTheReactivity() {
		// A score of 4 is non-reactive, 7 is suspicious and 8 is reactive.
		assertEquals("NST无反应型", score("4"));
		assertEquals("NST可疑型", score("7"));
		assertEquals("NST反应型", score("8"));
	}

	/** Sends {@code question} from the ask screen; returns the toast it shows. */
	static String send(String question) {
		ShadowToast.reset();
		// Built anew on each call, so the screen reads the AppConfig values just set.
		WenYiShengActivity ask = Robolectric.buildActivity(WenYiShengActivity.class).setup().get();
		((EditText) ask.findViewById(R.id.yijianshuru)).setText(question);
		ask.findViewById(R.id.fasong).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The verdicts the reply screen shows for baseline, variability, decelerations, accelerations. */
	static String verdicts(String baseline, String variability, String decel, String accel) {
		FormData f = form();
		f.setBaseline(baseline);
		f.setVariability(variability);
		f.setDeceleration(decel);
		f.setAcceleration(accel);
		Activity reply = open(f);
		// The four verdict labels are read in baseline, variability, deceleration, acceleration
		// order.
		return text(reply, R.id.textView9) + text(reply, R.id.textView10) + text(reply, R.id.textView11) + text(reply, R.id.textView13);
	}

	static String score(String score) {
		FormData f = form();
		// Only a scored record shows the reactivity text in reply_view.
		f.setScoredRecord(true);
		f.setScore(score);
		return text(open(f), R.id.reply_view);
	}

	static FormData form() {
		// A form that already carries a reply, as the reply screen expects.
		FormData f = new FormData();
		f.setDoctorId("0");
		f.setReply("好");
		f.setReplyTime("2026-03-01 10:00:00");
		return f;
	}

	static Activity open(FormData f) {
		// The reply screen reads currentInfo and currentWrapper, so both must be set before it is
		// built.
		AppConfig.currentInfo = f;
		AppConfig.currentWrapper = new RecordWrapper();
		Activity reply = Robolectric.buildActivity(YiShengHuiFu.class).setup().get();
		// Gives the screen's posted work 200 ms to fill the labels.
		App.idle(200);
		return reply;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
