/*
 * Pages a list of fragments in a ViewPager, takes titles from a parallel list, and makes
 * notifyDataSetChanged rebuild every current page. notifyDataSetChanged records the page count,
 * and getItemPosition then answers POSITION_NONE that many times, so the pager drops those pages
 * and creates them again.
 */
package com.solretro.modulevictornoisemeter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solretro.modulevictornoisemeter.bean.ChartTitleBean;
import com.solretro.modulevictornoisemeter.fragment.BaseFragment;

import java.util.List;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {


    private List<BaseFragment> mList;


    private List<ChartTitleBean> mListTitle;

    public HistoryPagerAdapter(FragmentManager fm, List<BaseFragment> listFragment, List<ChartTitleBean> listData) {

        super(fm);
        mList = listFragment;
        mListTitle = listData;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title becomes an empty string, so the title list may be shorter than the
        // fragment list.
        return mListTitle.size() > position ? mListTitle.get(position).getTitle() : "";
    }

    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            // With 3 pages, the next three calls return POSITION_NONE and later calls defer to the
            // superclass.
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
