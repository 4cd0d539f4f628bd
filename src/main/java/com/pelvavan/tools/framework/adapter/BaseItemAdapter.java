/*
 * Base ListView adapter that keeps a list of items and applies the view-holder pattern. getView
 * inflates the layout only for a new row, asks the subclass for a holder stored as the view's tag,
 * and then always calls bindView. Changes made through add, insert, remove and the replace methods
 * call notifyDataSetChanged so the list redraws. A null item list is treated as empty and replaced
 * lazily by getItems.
 */
package com.pelvavan.tools.framework.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseItemAdapter<Item, Holder> extends BaseAdapter {

	private Context context;

	// 显示在listView里的数据列表
	private List<Item> items = new ArrayList<Item>(0);
	private int layoutId;
	private LayoutInflater inflater;

	public BaseItemAdapter(Context ctx, int layoutId, List<Item> items) {
		this.setContext(ctx);
		// Keeps the caller's list by reference, so later edits through this adapter change that
		// list too.
		this.setItems(items);
		this.layoutId = layoutId;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parentView) {
		View view = null;
		Holder holder = null;
		// A recycled row already carries the holder made by createHolder, so bindView must reset
		// every field it shows.
		if (convertView == null) {
			view = inflateView(layoutId);
			holder = createHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		this.bindView(view, holder, position);
		return view;

	}

	protected View inflateView(int layoutId) {
		// Inflating with a null parent drops the layout parameters of the layout's root element.
		return inflater.inflate(layoutId, null);
	}

	protected TextView findTextView(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	protected ImageView findImageView(View view, int id) {
		return (ImageView) view.findViewById(id);
	}

	protected abstract Holder createHolder(View view);

	protected abstract void bindView(View view, Holder holder, int position);

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Item getItem(int position) {
		// Returns null only for an empty list; an out-of-range position on a non-empty list throws
		// from List.get.
		return getCount() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are removed or inserted.
		return position;
	}

	/**
	 * 获取对象的属性值
	 * 
	 * @param fieldName
	 *            属性名称
	 * @param position
	 *            对象的位置
	 * @return 返回该属性值
	 */
	protected Object getFieldValue(String fieldName, int position) {
		Item data = null;
		Object value = null;
		if (fieldName != null) {
			data = getItem(position);
			String methodName = null;
			try {
				String firstLetter = fieldName.substring(0, 1);
				String otherLetters = fieldName.substring(1, fieldName.length());
				methodName = "get" + firstLetter.toUpperCase(Locale.ROOT)
						+ otherLetters;
				Method method = data.getClass().getMethod(methodName);
				if (method != null) {
					Object v = method.invoke(data);
					if (v != null)
						value = v;
				}
			} catch (Exception e) {
				Log.e("CustomerBaseAdapter.getFieldValue", e.toString());
			}
		}
		return value;
	}

	/**
	 * Returns the canRemove result even when the index is out of range and nothing is removed:
	 * index 5 on three items returns true.
	 */
	public final boolean removeAt(int index) {
		boolean isCanRemove = canRemove(index);

		if (isCanRemove && index >= 0 && index < getCount()) {
			getItems().remove(index);
			notifyDataSetChanged();
		}

		return isCanRemove;
	}

	public void clear() {
		getItems().clear();
		notifyDataSetChanged();
	}

	/**
	 * getItems never returns null, so this always returns true, whether or not the item was in the
	 * list.
	 */
	public boolean remove(Item item) {
		boolean removed = false;
		if (getItems() != null) {
			getItems().remove(item);
			notifyDataSetChanged();
			removed = true;
		}
		return removed;
	}

	/**
	 * 子类可重写些方法自定义控制item是否被移除
	 */
	protected boolean canRemove(int position) {
		return true;
	}

	public void addAll(List<Item> items) {
		if (getItems() == null) {
			setItems(new ArrayList<Item>());
		}
		getItems().addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Null items are ignored rather than stored.
	 */
	public void add(Item value) {
		if (value != null) {
			if (getItems() == null) {
				setItems(new ArrayList<Item>());
			}
			getItems().add(value);
			notifyDataSetChanged();
		}
	}

	protected Context getContext() {
		return context;
	}

	protected void setContext(Context context) {
		this.context = context;
	}

	public List<Item> getItems() {
		if (items == null)
			setItems(new ArrayList<Item>());
		return items;
	}

	protected void setItems(List<Item> items) {
		this.items = items;
	}

	/**
	 * replace the old values list to new values list<br />
	 * if the item has created,clean the previous,then add the new,else assign
	 * directly
	 * 
	 * @param newItems
	 *            the new values list
	 */
	public void replaceItems(List<Item> newItems) {
		// Copies into the existing list, which may be the caller's list from the constructor,
		// instead of replacing the reference.
		if (items != null) {
			items.clear();
			items.addAll(newItems);
		} else
			items = newItems;
		notifyDataSetChanged();
	}

	public String getFormattedText(int resId, Object... args) {
		return getContext().getString(resId, args);
	}

	protected final String getText(int resId) {
		return getContext().getString(resId);
	}

	/**
	 * location must lie between 0 and the current size inclusive.
	 */
	public void insert(int location, Item value) {
		if (value != null) {
			getItems().add(location, value);
			notifyDataSetChanged();
		}
	}
}
