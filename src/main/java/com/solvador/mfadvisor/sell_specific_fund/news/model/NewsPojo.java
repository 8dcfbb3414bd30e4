/*
 * Scrapes up to twenty headlines into the passed NewsPojo's list: up to ten from an industry news
 * page, then up to five each from two pages of a second site. fetchNews replaces the list before
 * any request, runs the three blocking Jsoup fetches in order, and appends items as each page is
 * parsed. An IOException partway through therefore leaves the list with what was gathered so far.
 * Links from the second site are made absolute by prefixing the base address from
 * ServerSettings.url.
 */
package com.solvador.mfadvisor.sell_specific_fund.news.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.solvador.core.config.ServerSettings;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewsPojo {

    private List<NewsItem> newsItems;

    public static void fetchNews(NewsPojo newsPojo) throws IOException {
        // A fresh list is set first, so calling again discards earlier items instead of appending
        // to them.
        newsPojo.setNewsItems(new ArrayList<NewsItem>());
        Document doc = Jsoup.connect(ServerSettings.url("http://cafemutual.com/news/industry")).get();
        if (doc != null) {
            // If no element has id articles, getElementById returns null and the chained call
            // throws NullPointerException.
            Elements elements = doc.getElementById("articles")
                    .getElementsByClass("article-group");
            for (int i = 0; i < elements.size() && i < 10; i++) {
                Elements title = elements.get(i).getElementsByClass("art-head");
                Elements intro = elements.get(i).getElementsByClass("art-desc");
                // The art-info blocks are removed before the text is read, which keeps that
                // content out of the description.
                intro.select("div.art-info").remove();
                NewsItem newsItem = new NewsItem();
                newsItem.setTitle(title.text());
                // attr returns the href of the first matched element that has one, or an empty
                // string when none does.
                newsItem.setLink(title.attr("href"));
                newsItem.setDescription(intro.text());
                newsPojo.getNewsItems().add(newsItem);
            }
        }
        // Base address prefixed to the relative hrefs in both of the following sections.
        String str = ServerSettings.url("https://www.valueresearchonline.com");
        doc = Jsoup.connect(ServerSettings.url("https://www.valueresearchonline.com/Default.asp?")).get();
        if(doc != null){
            Elements elements = doc.getElementsByClass("storysection");
            if(elements.size() > 0){
                Elements allStoryCols = elements.get(0).getElementsByClass("story_col_right");
                for(int i = 0; i < allStoryCols.size() && i < 5; i++){
                    // get(0) expects every column to have a story_heading element; a column
                    // without one throws IndexOutOfBoundsException.
                    Elements headers = allStoryCols.get(i).getElementsByClass("story_heading").get(0).select("a");
                    Elements intros = allStoryCols.get(i).getElementsByClass("story_intro");
                    NewsItem newsItem = new NewsItem();
                    newsItem.setTitle(headers.text());
                    newsItem.setLink(str + headers.attr("href"));
                    newsItem.setDescription(intros.text());
                    newsPojo.getNewsItems().add(newsItem);
                }
            }
        }
        // Same pattern for the archive page, capped at five maindiv entries.
        doc = Jsoup.connect(ServerSettings.url("https://www.valueresearchonline.com/story/archive.asp?sec=6")).get();
        if(doc != null){
            Elements elements = doc.getElementsByClass("stories_main_div");
            if(elements.size() > 0){
                Elements maindivs = elements.get(0).getElementsByClass("maindiv");
                for(int i = 0; i < maindivs.size() && i < 5; i++){
                    Elements headers = maindivs.get(i).getElementsByClass("storyhead").get(0).select("a");
                    Elements intros = maindivs.get(i).getElementsByClass("storysubhead");
                    NewsItem newsItem = new NewsItem();
                    newsItem.setTitle(headers.text());
                    newsItem.setLink(str + headers.attr("href"));
                    // Example of the trim that follows: "Fund review | date" becomes "Fund review
                    // " (indexOf is 12), "Abc" becomes "Ab", and an empty string stays empty
                    // because the end index falls back to 0.
                    newsItem.setDescription(intros.text());
                    // Cut the description at the first '|', otherwise drop its last character
                    newsItem.setDescription(newsItem.getDescription().substring(0,
                            newsItem.getDescription().contains("|") ?
                                    newsItem.getDescription().indexOf("|") :
                                    newsItem.getDescription().length() != 0 ?
                                            newsItem.getDescription().length() - 1 : 0));
                    newsPojo.getNewsItems().add(newsItem);
                }
            }
        }
    }



    public List<NewsItem> getNewsItems() {
        // Null until fetchNews or setNewsItems assigns a list.
        return newsItems;
    }

    public void setNewsItems(List<NewsItem> newsItems) {
        this.newsItems = newsItems;
    }

    @Override
    public String toString() {
        return "NewsPojo{" +
                "newsItemList=" + getNewsItems() +
                '}';
    }
}
