/*
 * Holds one scraped news entry. fetchNews fills only the title, link and description. pubDate and
 * image have no setters in this class, so they stay null after fetchNews.
 */
package com.solvador.mfadvisor.sell_specific_fund.news.model;

public class NewsItem {

    private String title;
    private String link;

    private String description;
    private String pubDate;

    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }


    public String getImage() {
        return image;
    }

    /**
     * Reads each field through its getter, so a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "NewsItem{" +
                "title='" + getTitle() + '\'' +
                ", link='" + getLink() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", pubDate='" + getPubDate() + '\'' +
                ", image='" + getImage() + '\'' +
                '}';
    }
}
