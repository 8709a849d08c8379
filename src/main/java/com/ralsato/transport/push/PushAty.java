/*
 * Screen that inflates aty_push and binds its push_tv text view; it loads no data and handles no
 * clicks.
 */
package com.ralsato.transport.push;

import android.view.View;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.ViewInject;

public class PushAty extends BaseActivity {
	@ViewInject(R.id.push_tv)
	private TextView push_tv;

	@Override
	public void initView() {
		// The layout is set first so that push_tv is present when injectViews(this) runs.
		setContentView(R.layout.aty_push);
		AnnotateUtils.injectViews(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

}
