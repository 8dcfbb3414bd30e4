package com.solvador.mfadvisor.model;

import java.util.ArrayList;

/**
 * One row of the quotation plan list (QuotationRepository): a slider with its id (offset), name
 * (keyword), sum-insured steps (tags), plan ids (excludes), annual flag (exact) and plans (funds).
 * Page 1 marks a plan row; the list's section headers set page 0 and a sort text.
 */
public class SearchCriteria {

    private int offset;
    private String keyword;
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<String> excludes = new ArrayList<>();
    private boolean exact;
    private ArrayList<QuotationPlan> funds = new ArrayList<>();
    private String sort;
    private int page = 1;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getKeyword() {
        return keyword;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getExcludes() {
        return excludes;
    }
    public void setExcludes(ArrayList<String> excludes) {
        this.excludes = excludes;
    }

    public boolean isExact() {
        return exact;
    }
    public void setExact(boolean exact) {
        this.exact = exact;
    }

    public ArrayList<QuotationPlan> getFunds() {
        return funds;
    }
    public void setFunds(ArrayList<QuotationPlan> funds) {
        this.funds = funds;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
    }
}
