/*
 * Search parameters for a player query, with the page numbers kept as strings; the defaults are
 * page 1, one per page, oldest created first and an empty query.
 */
package com.lanvezo.Androidyard;

public class SearchOption {
    String page, perPage, query;
    Order order;
    Direction direction;

    public SearchOption() {
        this.page = "1";
        this.perPage = "1";
        this.order = Order.created_at;
        this.direction = Direction.asc;
        this.query = "";
    }

    /**
     * Numbers are stored in decimal, so page 3 becomes "3".
     */
    public SearchOption(int page, int perPage, Order order, Direction direction, String query) {
        this.page = Integer.toString(page);
        this.perPage = Integer.toString(perPage);
        this.order = order;
        this.direction = direction;
        this.query = query;
    }

    public enum Order {
        updated_at,
        created_at,
        views,
        name
    }

    public enum Direction {
        asc,
        desc
    }
}
