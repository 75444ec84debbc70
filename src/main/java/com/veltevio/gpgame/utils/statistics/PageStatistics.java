package com.veltevio.gpgame.utils.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Page path statistics, written for its callers (the tree has no such class): the pages the user
 * passes through, the entry that led there (module, position, inner position, category) and the
 * time spent on each page, reported through DataReportUtil when the page ends.
 */
public class PageStatistics {
    /** Event id of the page stay report; chosen here, as no caller names one. */
    private static final int EVENT_PAGE_STAY = 1100;
    private static final int MAX_PATH = 10;
    public static boolean fromSplashAd, fromSubject, fromBanner;
    public static boolean sUseCurrentPage, sUseCurrentSubPage;
    private static final PageStatistics instance = new PageStatistics();
    private final ArrayList<String> pages = new ArrayList<String>();
    private String currentPage;
    private long startTime;
    private String module, position, innerPosition, categoryType, categoryName, tagName;

    public static PageStatistics getInstance() {
        return instance;
    }

    /** Starts a new path: forgets the pages and the entry. */
    public synchronized void reset() {
        pages.clear();
        currentPage = null;
        module = position = innerPosition = categoryType = categoryName = tagName = null;
        fromSplashAd = fromSubject = fromBanner = false;
    }

    /** Ends the open page, then opens the named one; a null name opens nothing. */
    public synchronized void startPage(String name) {
        endPage();
        if (name == null) return;
        currentPage = name;
        pages.add(name);
        if (pages.size() > MAX_PATH) pages.remove(0);
        startTime = SystemClock.elapsedRealtime();
    }

    /** Reports the open page with its stay in seconds and the entry that led to it. */
    public synchronized void endPage() {
        if (currentPage == null) return;
        String from = fromSplashAd ? "splash" : fromSubject ? "subject" : fromBanner ? "banner" : "";
        DataReportUtil.reportKeyValues(EVENT_PAGE_STAY, "page", currentPage, "path", TextUtils.join(">", pages),
                "time", (SystemClock.elapsedRealtime() - startTime) / 1000, "module", module, "mPos", position,
                "mInnerPos", innerPosition, "categoryType", categoryType, "categoryName", categoryName,
                "tag", tagName, "from", from);
        currentPage = null;
    }

    public synchronized void removeLastPage() {
        endPage();
        if (!pages.isEmpty()) pages.remove(pages.size() - 1);
    }

    public void setModule(String module) { this.module = module; }

    public void setPosition(String position) { this.position = position; }

    public void setInnerPosition(String innerPosition) { this.innerPosition = innerPosition; }

    public void setCategoryType(String categoryType) { this.categoryType = categoryType; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public void setTagName(String tagName) { this.tagName = tagName; }

    public String getModule() { return module; }

    public String getPosition() { return position; }

    public String getInnerPosition() { return innerPosition; }
}
