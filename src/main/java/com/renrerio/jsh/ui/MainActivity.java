/*
 * Hosts the five main tabs as Fragments in one container. Each Fragment is added once, then shown
 * or hidden, and tracked by index in fragments. Selection comes from a tab click, the launch
 * Intent or onNewIntent, and all paths go through showTab. showTab also blocks the wealth tab
 * while logged out. Results of Activities started by this Activity are passed on to every tab
 * Fragment that exists.
 */
package com.renrerio.jsh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;

/**
 * 主界面：首页、投资、债权转让、我的财富、更多五个页签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String EXTRA_TAB = "tab";
    private static final int TAB_MY_WEALTH = 3;
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_invest, R.id.tab_transfer, R.id.tab_my_wealth, R.id.tab_more};

    /**
     * Index i matches TAB_IDS[i] and the fragment tag "tab"+i; null means that tab has not been
     * created yet.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no tab shown yet. showTab uses it to skip hiding and to pick a fallback tab.
     */
    private int currentTab = -1;

    /** 打开主界面并切到第 tab 个页签 */
    public static void startMainWithTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity: the screens above it close and
        // onNewIntent gets the tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) find(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // After recreation the FragmentManager has already restored the added fragments.
        // Re-linking them by tag stops showTab from adding a duplicate on top.
        for (int i = 0; savedInstanceState != null && i < TAB_IDS.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);// 重建时取回已恢复的页签
        }
        // No tab extra means tab 0. An index outside 0..4 would go past the array in showTab.
        showTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the latest Intent and tab, not the one that first
        // created the Activity.
        setIntent(intent);
        showTab(intent.getIntExtra(EXTRA_TAB, 0));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Comparing with currentTab stops the tabGroup.check call in showTab from running
            // showTab again for the tab already shown.
            if (TAB_IDS[i] == checkedId && i != currentTab) {
                showTab(i);
            }
        }
    }

    /** 显示第 tab 个页签（add 后 show/hide）；我的财富需要登录 */
    private void showTab(int tab) {
        // Logged out: the radio button goes back to the shown tab. On first launch nothing is
        // shown yet, so tab 0 is checked.
        if (tab == TAB_MY_WEALTH && !LoginManager.isLogin(this)) {
            tabGroup.check(TAB_IDS[currentTab < 0 ? 0 : currentTab]);
            // currentTab is read again after check because, if the check changed the selection,
            // the listener may already have shown tab 0. If it did not, tab becomes 0 below.
            // Example: a first launch with tab 3 ends on tab 0 either way.
            if (currentTab >= 0) {
                return;
            }
            tab = 0;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides only when switching to another tab; showing the current tab again skips the hide.
        if (currentTab >= 0 && currentTab != tab) {
            transaction.hide(fragments[currentTab]);
        }
        // Example: the first visit to tab 2 adds a TransferFragment tagged "tab2", and later
        // visits only show it again.
        if (fragments[tab] == null) {
            fragments[tab] = newFragment(tab);
            transaction.add(R.id.main_content, fragments[tab], "tab" + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commit();
        currentTab = tab;
        // currentTab is set before check, so the listener this triggers sees i == currentTab and
        // returns.
        tabGroup.check(TAB_IDS[tab]);
    }

    /**
     * An index that matches no case, tab 0 included, gets IndexFragment.
     */
    private Fragment newFragment(int tab) {
        switch (tab) {
            case 1:
                return new InvestFragment();
            case 2:
                return new TransferFragment();
            case TAB_MY_WEALTH:
                return new MyWealthFragment();
            case 4:
                return new MoreFragmentNew();
            default:
                return new IndexFragment();
        }
    }

    /** 页签里的 Fragment 以本界面打开的界面，结果转给它们 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts the fragment index into the upper 16 bits of a
        // Fragment's own request codes and delivers those itself. Only codes with the upper bits
        // clear, started from this Activity, are passed to all tabs. Each fragment must ignore
        // codes it did not send.
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
