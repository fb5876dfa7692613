package com.ALVOLIO.Qhuale.model;

/**
 * One suggestion (a thread, or a reply in it). Threads have pidx "0" and their own idx as id;
 * replies have the thread's idx as pidx and "" as id.
 */
public class SuggestItem {

	private String doc;
	private String date;
	private String pidx;
	private String id;
	private String category;
	private String authorId;
	private String fileUrl;
	private boolean expanded;
	private String count;

	public SuggestItem(String doc, String date, String pidx, String id, String category,
			String authorId, String fileUrl, boolean expanded, String count) {
		this.doc = doc;
		this.date = date;
		this.pidx = pidx;
		this.id = id;
		this.category = category;
		this.authorId = authorId;
		this.fileUrl = fileUrl;
		this.expanded = expanded;
		this.count = count;
	}

	public String getContent() {
		return doc;
	}

	public String getTime() {
		return date;
	}

	public String getCategory() {
		return category;
	}

	public String getAuthorId() {
		return authorId;
	}

	/** Picture URL; "" when there is none. */
	public String getPicture() {
		return fileUrl;
	}

	public String getImageUrl() {
		return fileUrl;
	}

	/** Reply count. */
	public String getCount() {
		return count;
	}

	/** The thread's idx. */
	public String getPidx() {
		return id;
	}

	public String getSuggestId() {
		return id;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Object getGroupData() {
		return this;
	}

	public Object getChildData() {
		return this;
	}
}
