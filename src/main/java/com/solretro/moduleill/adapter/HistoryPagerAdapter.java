/*
 * Supplies a ViewPager with pre-built fragments and their tab titles, taken from two parallel
 * lists. getPageTitle returns an empty string for positions past the end of the title list.
 * Calling notifyDataSetChanged records the current page count, and getItemPosition then answers
 * POSITION_NONE that many times, so the pager drops and recreates existing pages instead of
 * keeping them.
 */
package com.solretro.moduleill.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solretro.moduleill.Bean.ChartTitleBean;
import com.solretro.moduleill.fragment.BaseFragment;

import java.util.List;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mList;/**< 页面列表 */
    private List<ChartTitleBean> mListTitle;
    private int mChildCount = 0;/**< 刷新后仍需重建的页面数量 */

    public HistoryPagerAdapter(@NonNull FragmentManager fm  , List<BaseFragment> list,List<ChartTitleBean> listTitle) {
        super(fm);
        this.mList = list;
        this.mListTitle = listTitle;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getCount() {
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return  mListTitle.size()>position?mListTitle.get(position).getTitle():"";
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super so the getItemPosition calls made during the refresh see it: with 3
        // pages, the first 3 calls return POSITION_NONE and later ones fall back to the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
