/*
 * Feeds an expandable list of SuggestItem posts: groups holds one SuggestItem per group, and
 * children holds, at the same index, an ArrayList of reply SuggestItems or null. getGroupView and
 * getChildView each inflate their own layout on first use and cache its views in a
 * SuggestViewHolder tag. On every bind they set the category label, content, time, picture icon
 * visibility and a click listener carrying the positions. Group rows also flip the arrow on
 * expansion and show a count icon; child rows color their content by author.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.model.SuggestItem;
import com.ALVOLIO.Qhuale.model.UserSession;

import java.util.ArrayList;

public class SuggestAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Raw list; every element is cast to SuggestItem when read.
	 */
	ArrayList groups;
	/**
	 * Parallel to groups by index; a null entry means a group with no children.
	 */
	ArrayList children;

	public SuggestAdapter(Context context, ArrayList groups,
			ArrayList children) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	/**
	 * Returns the item's child data object, not the SuggestItem itself.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return ((SuggestItem) ((ArrayList) children.get(groupPosition)).get(childPosition))
				.getChildData();
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Child rows reuse SuggestViewHolder but fill only category, content, time and picture views; the
	 * arrow and count icons stay unset.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		SuggestViewHolder holder;
		if (convertView == null) {
			holder = new SuggestViewHolder(this);
			convertView = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.suggest_item_child, parent, false);
			holder.categoryText = (TextView) convertView
					.findViewById(R.id.categroy);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.pictureIcon = (ImageView) convertView
					.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		// Content text color depends on whether the child's author id equals the session's
		// getUserId value.
		if (!((SuggestItem) ((ArrayList) children.get(groupPosition)).get(childPosition)).getAuthorId().equals(
						UserSession.getInstance().getUserId())) {
			holder.contentText.setTextColor(-10306445);
		} else {
			holder.contentText.setTextColor(-10593702);
		}
		// Category "1", "2" and "3" pick fixed labels and anything else the other label, each with
		// "@" appended; for example "2" gives the Payment_point text plus "@".
		if (((SuggestItem)((ArrayList)children.get(groupPosition)).get(childPosition)).getCategory().equals("1")) {
			holder.categoryText.setText(context.getString(R.string.bug_error)+"@");
		} else if (((SuggestItem)((ArrayList)children.get(groupPosition)).get(childPosition)).getCategory().equals("2")) {
			holder.categoryText.setText(context.getString(R.string.Payment_point)+"@");
		} else if (((SuggestItem)((ArrayList)children.get(groupPosition)).get(childPosition)).getCategory().equals("3")) {
			holder.categoryText.setText(context.getString(R.string.suggest_point)+"@");
		} else {
			holder.categoryText.setText(context.getString(R.string.other_point)+"@");
		}
		// The picture icon appears only when the child has a non-empty picture value.
		if (!((SuggestItem) ((ArrayList) children.get(groupPosition)).get(childPosition)).getPicture()
				.equals("")) {
			holder.pictureIcon.setVisibility(View.VISIBLE);
		} else {
			holder.pictureIcon.setVisibility(View.GONE);
		}
		// A new listener per bind carries both positions, so a recycled row reports the child it
		// now shows.
		holder.pictureIcon
				.setOnClickListener(new NestedItemClickListener(this, groupPosition, childPosition));
		holder.contentText.setText(((SuggestItem) ((ArrayList) children
				.get(groupPosition)).get(childPosition)).getContent());
		holder.timeText.setText(((SuggestItem) ((ArrayList) children
				.get(groupPosition)).get(childPosition)).getTime());
		return convertView;
	}

	/**
	 * A null child list counts as zero children instead of failing.
	 */
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition) == null ? 0 : ((ArrayList) children.get(groupPosition))
				.size();
	}

	/**
	 * Like getChild, returns the stored group data, not the SuggestItem.
	 */
	public Object getGroup(int groupPosition) {
		return ((SuggestItem) groups.get(groupPosition)).getGroupData();
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SuggestViewHolder holder;
		if (convertView == null) {
			holder = new SuggestViewHolder(this);
			convertView = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.suggest_item, parent, false);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.icon);
			holder.categoryText = (TextView) convertView
					.findViewById(R.id.categroy);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.countIcon = (ImageView) convertView.findViewById(R.id.cnt);
			holder.pictureIcon = (ImageView) convertView
					.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		// Down arrow while expanded, right arrow when collapsed.
		if (isExpanded) {
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_dn);
		} else {
			holder.arrowIcon.setBackgroundResource(R.drawable.arrow_right);
		}
		if (((SuggestItem) groups.get(groupPosition)).getCategory().equals("1")) {
			holder.categoryText.setText(context.getString(R.string.bug_error)+"@");
		} else if (((SuggestItem) groups.get(groupPosition)).getCategory().equals("2")) {
			holder.categoryText.setText(context.getString(R.string.Payment_point)+"@");
		} else if (((SuggestItem) groups.get(groupPosition)).getCategory().equals("3")) {
			holder.categoryText.setText(context.getString(R.string.suggest_point)+"@");
		} else {
			holder.categoryText.setText(context.getString(R.string.other_point)+"@");
		}
		holder.contentText.setText(((SuggestItem) groups.get(groupPosition))
				.getContent());
		holder.timeText.setText(((SuggestItem) groups.get(groupPosition))
				.getTime());
		// The count icon hides only when the count string is exactly "0"; "00" would still show
		// it.
		if (!((SuggestItem) groups.get(groupPosition)).getCount().equals("0")) {
			holder.countIcon.setVisibility(View.VISIBLE);
		} else {
			holder.countIcon.setVisibility(View.GONE);
		}
		if (!((SuggestItem) groups.get(groupPosition)).getPicture().equals("")) {
			holder.pictureIcon.setVisibility(View.VISIBLE);
		} else {
			holder.pictureIcon.setVisibility(View.GONE);
		}
		// The group listener gets only the group position.
		holder.pictureIcon
				.setOnClickListener(new ItemClickListener(this, groupPosition));
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Every child row can be selected.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
