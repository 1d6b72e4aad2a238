/*
 * Shows question and answer pairs in an expandable list. Each question from one string array
 * becomes a group whose only child is the answer at the same index in a second array.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.R;

import app.ui.BaseActivity;
import app.ui.model.NameListHolder;

import java.util.ArrayList;
import java.util.List;

public final class FAQActivity extends BaseActivity {
	@BindView(R.id.fp)
	public ExpandableListView faqListView;

	@Override
	public int getLayoutResId() {
		return R.layout.a6;
	}
	@Override
	public int getToolbarTitleRes() {
		return R.string.ln;
	}
	@Override
	public void initViews() {
		Resources resources = getResources();
		String[] questions = resources.getStringArray(R.array.g);
		List<NameListHolder> groups = new ArrayList<>();
		// answers is indexed by the question's position, so it needs at least as many entries as
		// questions. Otherwise the loop throws ArrayIndexOutOfBoundsException.
		String[] answers = resources.getStringArray(R.array.f);
		int index = 0;
		for (String question : questions) {
			NameListHolder group = new NameListHolder(question);
			groups.add(group);
			// Each group gets exactly one child, the matching answer.
			group.items = new ArrayList<>();
			group.items.add(answers[index]);
			index++;
		}
		FaqAdapter adapter = new FaqAdapter();
		adapter.groups = groups;
		faqListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}
	@Override
	public void onPreCreate() {
	}
}
