// Stands in for the Baidu search SDK's SuggestionSearchOption (the SDK cannot be had here): what
// was typed, and the city whose places come first.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String city;
    Boolean citylimit = false;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    /** true: only places in the city. */
    public SuggestionSearchOption citylimit(Boolean citylimit) {
        this.citylimit = citylimit;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
