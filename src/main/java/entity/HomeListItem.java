package entity;

import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Product;

import java.util.List;

/**
 * One row of the home product list. The type, chosen by the screen that builds the list, says
 * which part is set: a product cell, a banner of adverts, a row of left/right adverts, or a row of
 * hot words.
 */
public class HomeListItem {

    private final int type;
    private Product product;
    private List<Advert> bannerAdverts;
    private List<Advert> leftAdverts;
    private List<Advert> rightAdverts;
    private List<String> hotWords;

    public HomeListItem(int type, Product product) {
        this.type = type;
        this.product = product;
    }

    public HomeListItem(int type, List<Advert> bannerAdverts) {
        this.type = type;
        this.bannerAdverts = bannerAdverts;
    }

    public HomeListItem(int type, List<Advert> leftAdverts, List<Advert> rightAdverts) {
        this.type = type;
        this.leftAdverts = leftAdverts;
        this.rightAdverts = rightAdverts;
    }

    public HomeListItem(int type, Product product, List<Advert> bannerAdverts, List<String> hotWords) {
        this.type = type;
        this.product = product;
        this.bannerAdverts = bannerAdverts;
        this.hotWords = hotWords;
    }

    public int getType() {
        return type;
    }

    public Product getProduct() {
        return product;
    }

    public List<Advert> getBannerAdverts() {
        return bannerAdverts;
    }

    public List<Advert> getLeftAdverts() {
        return leftAdverts;
    }

    public List<Advert> getRightAdverts() {
        return rightAdverts;
    }

    public List<String> getHotWords() {
        return hotWords;
    }
}
