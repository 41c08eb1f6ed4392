package cn.org.welmevan.library;

/**
 * Decides per position whether a tag of FlowTagLayout's adapter is accepted.
 */
public interface TagFilter {
    boolean accept(int position);
}
