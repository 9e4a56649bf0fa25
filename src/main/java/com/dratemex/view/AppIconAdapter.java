/*
 * Backs the app grid in the shortcut setting dialog. Each cell shows one ActivityInfo's icon and
 * label through ImageLoader and AppLabelLoader, plus a check mark on the cell whose position
 * equals ShortcutDialogs.selectedIndex. IconItemClickListener changes that shared index and calls
 * notifyDataSetChanged, which runs getView again so the mark moves to the tapped cell.
 */
package com.dratemex.view;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.appcache.AppLabelLoader;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;

import java.util.List;

final class AppIconAdapter extends BaseAdapter
{
	private final List<ActivityInfo> items;
	
	AppIconAdapter(List<ActivityInfo> items)
	{
		this.items = items;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled cell is reused as it is, so every binding below runs on each call and
		// overwrites content left from another position.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(
					DrateMexApplication.getAppContext()).inflate(
					R.layout.item_dialog_gv, null);
		}
		
		ImageView appIconIv = (ImageView) convertView
				.findViewById(R.id.icon_iv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.icon_tv);
		ImageView checkedIv = (ImageView) convertView
				.findViewById(R.id.icon_select_iv);
		
		// While selectedIndex is -1 no position matches, so no cell shows the mark.
		if(ShortcutDialogs.selectedIndex == position)
		{
			checkedIv.setVisibility(View.VISIBLE);
		} else
		{
			checkedIv.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().display(appIconIv, items.get(position).packageName,
										items.get(position).name);
		AppLabelLoader.getInstance().loadLabel(nameTv, items.get(position));
		
		return convertView;
	}
}
