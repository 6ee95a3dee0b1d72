// Stand-in for the Bukkit API (no registry serves it): the meta of a written book.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {
	private String title, author;
	private List<String> pages = List.of();

	public String getTitle() {
		return title;
	}

	public boolean setTitle(String title) {
		this.title = title;
		// Always true here, where Bukkit returns false for an overlong title.
		return true;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getPages() {
		return pages;
	}

	public void setPages(String... pages) {
		this.pages = List.of(pages);
	}

	@Override
	public BookMeta clone() {
		return (BookMeta) super.clone();
	}
}
