package section;

import com.qualedex.application.model.Product;

import java.util.List;

/**
 * One day of the browse history: the products seen on that date ("yyyy-MM-dd", shown as the
 * section title) and the order in which the date first appears in the history, which sorting
 * follows.
 */
public class CountSection implements Comparable<CountSection> {

    private String date;
    private List<Product> products;
    private int index;

    public String getTitle() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int compareTo(CountSection other) {
        return Integer.compare(index, other.index);
    }
}
