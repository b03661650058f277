package model;

/**
 * One tab of a ranking: the category path that the chart is asked for, and its name.
 */
public class RankCategory {
    public String categoryPath;
    public String categoryName;
}
