/*
 * Holds the views of a detail-page layout as public final references, so screen code can reach
 * them directly. A concrete subclass walks the view tree and passes every view into the protected
 * constructor. The constructor forwards the binding component, root and observable-field count to
 * ViewDataBinding and then stores each view. The class reads no data and changes no view; it is
 * only the typed surface shared by the bindings that extend it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.CircleImageView;

/**
 * Declared abstract, so it is never instantiated directly; ViewDataBinding's abstract binding
 * methods are left to the subclass, which also decides which views its layout supplies.
 */
public abstract class DetailPageBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each field is assigned once in the constructor and cannot be reassigned, so a reference
     * stays tied to the same view for the binding's lifetime. Nothing here checks for null, so a
     * view the subclass passes as null stays null and callers have to check before use.
     */
    public final TextView titleText;
    public final ImageView backImage;
    public final ImageView shareImage;
    public final ImageView moreImage;
    public final TextView nameText;
    public final ConstraintLayout headerLayout;
    public final TextView levelText;
    public final TextView followText;
    public final ConstraintLayout statsLayout;
    public final TextView likesText;
    public final TextView viewsText;
    public final TextView commentsText;
    public final TextView sharesText;
    public final ConstraintLayout actionLayout;
    public final ImageView likeImage;
    public final TextView likeCountText;
    public final ImageView favoriteImage;
    public final TextView favoriteCountText;
    public final ConstraintLayout bottomLayout;
    public final TextView priceText;
    public final LinearLayout priceLayout;
    /**
     * Typed as plain View, so any widget type can occupy this slot without a cast failing in the
     * subclass.
     */
    public final View divider;
    public final ImageView coverImage;
    public final ImageView thumbImage;
    /**
     * Typed as CircleImageView, not ImageView, so the subclass must cast its view to this widget;
     * a layout using a plain ImageView here fails with ClassCastException at construction.
     */
    public final CircleImageView avatarImage;
    public final ImageView vipImage;
    public final ImageView verifyImage;
    public final ImageView medalImage;
    public final ImageView rankImage;
    public final ImageView badgeImage;
    public final ImageView arrowImage;
    public final ImageView closeImage;
    public final ImageView playImage;
    public final ImageView starImage;
    /**
     * The row and layout fields from here on are container views. Holding them lets screen code
     * show or hide a whole group at once, since nothing in this class changes their visibility.
     */
    public final LinearLayout sellerRow;
    public final LinearLayout contactRow;
    public final LinearLayout mapRow;
    public final LinearLayout phoneRow;
    public final ConstraintLayout shopLayout;
    public final LinearLayout serviceRow;
    public final ConstraintLayout reviewLayout;
    public final ConstraintLayout galleryLayout;
    public final ConstraintLayout infoLayout;
    public final ConstraintLayout couponLayout;
    public final ConstraintLayout bannerLayout;
    public final LinearLayout commentRow;
    public final LinearLayout tipRow;
    /**
     * Only a reference is stored; this class sets no adapter or layout manager on the
     * RecyclerView.
     */
    public final RecyclerView listView;
    public final ConstraintLayout footerLayout;
    public final LinearLayout extraRow;
    public final ConstraintLayout promoLayout;
    public final LinearLayout addressRow;
    public final LinearLayout dateRow;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView addressText;
    public final TextView ratingText;
    /**
     * Typed to the concrete TagCloudView, so the subclass cast must match that class or a subclass
     * of it.
     */
    public final TagCloudView tagCloud;
    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar; a layout declaring the
     * framework widget would fail the subclass's cast.
     */
    public final Toolbar toolbar;
    public final TextView subtitleText;
    public final TextView descText;
    public final TextView tipText;
    public final TextView countText;
    public final TextView priceOldText;
    public final TextView discountText;
    public final TextView sellerText;
    public final TextView stockText;
    public final TextView weightText;
    public final TextView sizeText;
    public final TextView colorText;
    public final TextView brandText;
    public final TextView modelText;
    public final TextView versionText;
    public final TextView originText;
    public final TextView warrantyText;
    public final TextView shippingText;
    public final TextView returnText;
    public final TextView noteText;
    public final ConstraintLayout contentLayout;

    /**
     * Parameters are positional and match the field order. Most share the TextView, ImageView or
     * layout types, so swapping two of the same type still compiles and silently wires a field to
     * the wrong view. Subclasses must pass their mapped views in exactly this order.
     */
    protected DetailPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView backImage
        , ImageView shareImage
        , ImageView moreImage
        , TextView nameText
        , ConstraintLayout headerLayout
        , TextView levelText
        , TextView followText
        , ConstraintLayout statsLayout
        , TextView likesText
        , TextView viewsText
        , TextView commentsText
        , TextView sharesText
        , ConstraintLayout actionLayout
        , ImageView likeImage
        , TextView likeCountText
        , ImageView favoriteImage
        , TextView favoriteCountText
        , ConstraintLayout bottomLayout
        , TextView priceText
        , LinearLayout priceLayout
        , View divider
        , ImageView coverImage
        , ImageView thumbImage
        , CircleImageView avatarImage
        , ImageView vipImage
        , ImageView verifyImage
        , ImageView medalImage
        , ImageView rankImage
        , ImageView badgeImage
        , ImageView arrowImage
        , ImageView closeImage
        , ImageView playImage
        , ImageView starImage
        , LinearLayout sellerRow
        , LinearLayout contactRow
        , LinearLayout mapRow
        , LinearLayout phoneRow
        , ConstraintLayout shopLayout
        , LinearLayout serviceRow
        , ConstraintLayout reviewLayout
        , ConstraintLayout galleryLayout
        , ConstraintLayout infoLayout
        , ConstraintLayout couponLayout
        , ConstraintLayout bannerLayout
        , LinearLayout commentRow
        , LinearLayout tipRow
        , RecyclerView listView
        , ConstraintLayout footerLayout
        , LinearLayout extraRow
        , ConstraintLayout promoLayout
        , LinearLayout addressRow
        , LinearLayout dateRow
        , TextView dateText
        , TextView timeText
        , TextView addressText
        , TextView ratingText
        , TagCloudView tagCloud
        , Toolbar toolbar
        , TextView subtitleText
        , TextView descText
        , TextView tipText
        , TextView countText
        , TextView priceOldText
        , TextView discountText
        , TextView sellerText
        , TextView stockText
        , TextView weightText
        , TextView sizeText
        , TextView colorText
        , TextView brandText
        , TextView modelText
        , TextView versionText
        , TextView originText
        , TextView warrantyText
        , TextView shippingText
        , TextView returnText
        , TextView noteText
        , ConstraintLayout contentLayout
    ) {
        // ViewDataBinding is initialised first: _localFieldCount tells it how many observable
        // fields the subclass tracks, and _root becomes the binding's root view.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is copied into its field in declaration order. The order has no runtime
        // effect, but keeping it aligned with the parameter list makes a missing or swapped line
        // easy to spot.
        this.titleText = titleText;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.moreImage = moreImage;
        this.nameText = nameText;
        this.headerLayout = headerLayout;
        this.levelText = levelText;
        this.followText = followText;
        this.statsLayout = statsLayout;
        this.likesText = likesText;
        this.viewsText = viewsText;
        this.commentsText = commentsText;
        this.sharesText = sharesText;
        this.actionLayout = actionLayout;
        this.likeImage = likeImage;
        this.likeCountText = likeCountText;
        this.favoriteImage = favoriteImage;
        this.favoriteCountText = favoriteCountText;
        this.bottomLayout = bottomLayout;
        this.priceText = priceText;
        this.priceLayout = priceLayout;
        this.divider = divider;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.avatarImage = avatarImage;
        this.vipImage = vipImage;
        this.verifyImage = verifyImage;
        this.medalImage = medalImage;
        this.rankImage = rankImage;
        this.badgeImage = badgeImage;
        this.arrowImage = arrowImage;
        this.closeImage = closeImage;
        this.playImage = playImage;
        this.starImage = starImage;
        this.sellerRow = sellerRow;
        this.contactRow = contactRow;
        this.mapRow = mapRow;
        this.phoneRow = phoneRow;
        this.shopLayout = shopLayout;
        this.serviceRow = serviceRow;
        this.reviewLayout = reviewLayout;
        this.galleryLayout = galleryLayout;
        this.infoLayout = infoLayout;
        this.couponLayout = couponLayout;
        this.bannerLayout = bannerLayout;
        this.commentRow = commentRow;
        this.tipRow = tipRow;
        this.listView = listView;
        this.footerLayout = footerLayout;
        this.extraRow = extraRow;
        this.promoLayout = promoLayout;
        this.addressRow = addressRow;
        this.dateRow = dateRow;
        this.dateText = dateText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.ratingText = ratingText;
        this.tagCloud = tagCloud;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.tipText = tipText;
        this.countText = countText;
        this.priceOldText = priceOldText;
        this.discountText = discountText;
        this.sellerText = sellerText;
        this.stockText = stockText;
        this.weightText = weightText;
        this.sizeText = sizeText;
        this.colorText = colorText;
        this.brandText = brandText;
        this.modelText = modelText;
        this.versionText = versionText;
        this.originText = originText;
        this.warrantyText = warrantyText;
        this.shippingText = shippingText;
        this.returnText = returnText;
        this.noteText = noteText;
        this.contentLayout = contentLayout;
    }

}
