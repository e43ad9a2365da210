/*
 * Shows four feature descriptions in the shared about-us layout, as a list set non-clickable, with
 * a back button that finishes the screen. initViews sets the layout and finds the views that
 * setListeners and initContent then use.
 */
package com.dorvevan.taixinyi.module.shezhi.guanyuwomen;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;

public class FunctionIntroductionActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Four entries, each a title and a body separated by a newline and shown as one row.
	 */
	public static final String[] descriptions = {
		"随时监护胎儿\n用于产前胎儿监护，可以随时、准确、连续获取并记录胎儿心率和胎动情况，行专业产前NST（(non stress test,无应激实验）。NST是全世界妇产科界公认的、使用最为广泛的监测胎儿健康的手段。",
		"远程咨询医生\n可以根据需要，随时远程提交NST结果给您产检医院的专门医护人或者远程胎儿监护中心值班的医护人员，由他们分析判断。以便在有可疑胎儿受损识别时，能为您提供危害胎儿的渐进性的代谢性酸中毒前干预的时机。",
		"及时干预处理\n医护人根据可疑胎儿受损程度的识别，将可能指导您居家采取一些干预措施，或者继续监护，或者可能会建议您立即到医院做进一步检查或采取临床干措施。",
		"许多研究已经表明专业远程胎儿监护：\n1、可以显著提高NST异常检出率\n2、可以显著减少早产和新生儿窒息发生"};
	private TextView backButton;
	private ListView descriptionList;
	
	@Override
	public void initViews() {	
		setContentView(R.layout.activity_about_us);
		backButton = (TextView)findViewById(R.id.activity_back_btn);
		descriptionList = (ListView)findViewById(R.id.activity_about_us_list_view);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {		
		descriptionList.setAdapter(new ArrayAdapter<String>(
				getApplicationContext(),
				R.layout.about_us_list_item,
				R.id.item_text,
				descriptions));
		// Unlike the usage-steps screen, this one never sets the footer text, so the footer shows
		// whatever the layout gives it.
		descriptionList.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			finish();
			break;
		}
	}

}
