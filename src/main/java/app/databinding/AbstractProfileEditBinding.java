/*
 * Base for the binding of a profile-editing form, exposing its guidelines, images, labels, edit
 * fields, icons, nested layouts, radio controls and text views as public final fields.
 * ProfileEditBinding maps the inflated tree into an array of 80 slots and passes slots 1 to 79,
 * one per field, to the protected constructor. That constructor forwards root and the
 * tracked-field count to ViewDataBinding and assigns each field once, after which nothing here
 * changes them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.qualedex.component.widget.CircleImageView;

public abstract class AbstractProfileEditBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Parameters are purely positional and many share a type (thirteen Guidelines, nine EditTexts,
   * twenty-two TextViews), so reordering a parameter or a subclass argument still compiles but
   * wires a field to the wrong view.
   */
  protected AbstractProfileEditBinding(Object bindingComponent, View root, int localFieldCount,
      Guideline guidelineTop, Guideline guidelineMiddle, Guideline guidelineBottom,
      Guideline guidelineEnd, ImageView imageFirst, ImageView imageSecond, ImageView imageThird,
      TextView labelFirst, TextView labelSecond, TextView labelThird, TextView labelFourth,
      TextView labelFifth, TextView labelSixth, Button submitButton, Guideline guidelineForm,
      EditText editFieldOne, EditText editFieldTwo, EditText editFieldThree,
      EditText editFieldFour, EditText editFieldFive, EditText editFieldSix,
      EditText editFieldSeven, EditText editFieldEight, EditText editFieldNine,
      CircleImageView avatarImage, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      ImageView iconFour, ImageView iconFive, ImageView iconSix, ImageView iconSeven,
      ImageView iconEight, ImageView iconNine, ConstraintLayout layoutOne, ConstraintLayout layoutTwo,
      ConstraintLayout layoutThree, ConstraintLayout layoutFour, ConstraintLayout layoutFive,
      LinearLayout panelOne, LinearLayout panelTwo, ConstraintLayout layoutSix,
      ConstraintLayout layoutSeven, LinearLayout panelThree, ConstraintLayout layoutEight,
      LinearLayout panelFour, FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree,
      LinearLayout panelFive, ConstraintLayout layoutNine, Guideline guidelineOne, Guideline guidelineTwo,
      ScrollView scrollContainer, Guideline guidelineThree, RadioButton radioOne, RadioButton radioTwo,
      RadioGroup radioGroup, Guideline guidelineFour, Guideline guidelineFive, Guideline guidelineSix,
      Guideline guidelineSeven, TextView textOne, TextView textTwo, TextView textThree,
      TextView textFour, TextView textFive, TextView textSix, TextView textSeven, TextView textEight,
      TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve, TextView textThirteen,
      TextView textFourteen, TextView textFifteen, TextView textSixteen, Guideline guidelineEight) {
    // localFieldCount is the number of observable local fields ViewDataBinding tracks;
    // ProfileEditBinding passes 0.
    super(bindingComponent, root, localFieldCount);
    this.guidelineTop = guidelineTop;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.labelSixth = labelSixth;
    this.submitButton = submitButton;
    this.guidelineForm = guidelineForm;
    this.editFieldOne = editFieldOne;
    this.editFieldTwo = editFieldTwo;
    this.editFieldThree = editFieldThree;
    this.editFieldFour = editFieldFour;
    this.editFieldFive = editFieldFive;
    this.editFieldSix = editFieldSix;
    this.editFieldSeven = editFieldSeven;
    this.editFieldEight = editFieldEight;
    this.editFieldNine = editFieldNine;
    this.avatarImage = avatarImage;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.iconNine = iconNine;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.layoutSix = layoutSix;
    this.layoutSeven = layoutSeven;
    this.panelThree = panelThree;
    this.layoutEight = layoutEight;
    this.panelFour = panelFour;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.panelFive = panelFive;
    this.layoutNine = layoutNine;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.scrollContainer = scrollContainer;
    this.guidelineThree = guidelineThree;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioGroup = radioGroup;
    this.guidelineFour = guidelineFour;
    this.guidelineFive = guidelineFive;
    this.guidelineSix = guidelineSix;
    this.guidelineSeven = guidelineSeven;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.textSixteen = textSixteen;
    this.guidelineEight = guidelineEight;
  }

  /**
   * ProfileEditBinding fills guidelineTop, guidelineMiddle, guidelineBottom and guidelineEnd from
   * slots 49, 53, 57 and 33, the views whose ids carry the same names.
   */
  public final Guideline guidelineTop;

  public final Guideline guidelineMiddle;

  public final Guideline guidelineBottom;

  public final Guideline guidelineEnd;

  /**
   * imageFirst to imageThird come from slots 47, 51 and 55.
   */
  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  /**
   * labelFirst to labelThird come from slots 69, 73 and 77, and labelFourth to labelSixth from 68,
   * 72 and 76, so each later label sits one slot before its earlier counterpart.
   */
  public final TextView labelFirst;

  public final TextView labelSecond;

  public final TextView labelThird;

  public final TextView labelFourth;

  public final TextView labelFifth;

  public final TextView labelSixth;

  /**
   * submitButton is slot 79, the highest of the 80 slots.
   */
  public final Button submitButton;

  public final Guideline guidelineForm;

  /**
   * editFieldOne comes from slot 61, and editFieldTwo, editFieldThree and editFieldFive through
   * editFieldNine from slots 32, 29, 40, 21, 24, 11 and 18, each the view with the matching
   * edit_field id.
   */
  public final EditText editFieldOne;

  public final EditText editFieldTwo;

  public final EditText editFieldThree;

  /**
   * editFieldFour is the one edit field not tied to a matching name: it comes from slot 58, the
   * view with id edit_input.
   */
  public final EditText editFieldFour;

  public final EditText editFieldFive;

  public final EditText editFieldSix;

  public final EditText editFieldSeven;

  public final EditText editFieldEight;

  public final EditText editFieldNine;

  /**
   * avatarImage is a CircleImageView from slot 4; if the view at that id has another type, the
   * cast in ProfileEditBinding throws ClassCastException during construction.
   */
  public final CircleImageView avatarImage;

  /**
   * iconOne to iconNine come from slots 44, 22, 25, 12, 19, 17, 67, 71 and 75.
   */
  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView iconFive;

  public final ImageView iconSix;

  public final ImageView iconSeven;

  public final ImageView iconEight;

  public final ImageView iconNine;

  /**
   * layoutOne to layoutFive come from slots 46, 50, 54, 31 and 7, and layoutSix to layoutNine from
   * 28, 42, 39 and 65.
   */
  public final ConstraintLayout layoutOne;

  public final ConstraintLayout layoutTwo;

  public final ConstraintLayout layoutThree;

  public final ConstraintLayout layoutFour;

  public final ConstraintLayout layoutFive;

  /**
   * panelOne to panelFive come from slots 27, 38, 3, 10 and 78; the panels are LinearLayouts,
   * while the layout fields are ConstraintLayouts.
   */
  public final LinearLayout panelOne;

  public final LinearLayout panelTwo;

  public final ConstraintLayout layoutSix;

  public final ConstraintLayout layoutSeven;

  public final LinearLayout panelThree;

  public final ConstraintLayout layoutEight;

  public final LinearLayout panelFour;

  /**
   * frameOne to frameThree come from slots 66, 70 and 74.
   */
  public final FrameLayout frameOne;

  public final FrameLayout frameTwo;

  public final FrameLayout frameThree;

  public final LinearLayout panelFive;

  public final ConstraintLayout layoutNine;

  /**
   * guidelineOne and guidelineTwo come from slots 9 and 45, guidelineThree to guidelineSeven from
   * 6, 26, 23, 20 and 13, and guidelineEight from 30.
   */
  public final Guideline guidelineOne;

  public final Guideline guidelineTwo;

  /**
   * scrollContainer is slot 1.
   */
  public final ScrollView scrollContainer;

  public final Guideline guidelineThree;

  /**
   * radioOne and radioTwo are slots 15 and 16, and radioGroup is slot 14.
   */
  public final RadioButton radioOne;

  public final RadioButton radioTwo;

  public final RadioGroup radioGroup;

  public final Guideline guidelineFour;

  public final Guideline guidelineFive;

  public final Guideline guidelineSix;

  public final Guideline guidelineSeven;

  /**
   * textOne to textSixteen come from slots 59, 60, 48, 52, 56, 37, 8, 34, 62, 35, 36, 43, 2, 64,
   * 63 and 5.
   */
  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  public final TextView textSix;

  public final TextView textSeven;

  public final TextView textEight;

  public final TextView textNine;

  public final TextView textTen;

  public final TextView textEleven;

  public final TextView textTwelve;

  public final TextView textThirteen;

  public final TextView textFourteen;

  public final TextView textFifteen;

  public final TextView textSixteen;

  public final Guideline guidelineEight;
}
