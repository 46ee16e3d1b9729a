/*
 * Wraps the header_people_mobile layout so callers reach its person-header views through typed
 * final fields instead of repeated id lookups. Both inflate methods end in bind, and callers with
 * an already inflated root can call bind directly. bind finds fifteen views by id, stops at the
 * first one that is absent, and hands eleven of them plus the root to the constructor. The object
 * holds no other state, and each field is set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * Each field refers to whatever view the constructor received; when the instance comes from bind,
 * those views are descendants of rootView.
 */
public final class PeopleHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group groupBiography;

  @NonNull
  public final Group groupBirthday;

  @NonNull
  public final Group groupBirthplace;

  @NonNull
  public final Group groupDeathday;

  @NonNull
  public final ImageView ivPeopleImage;

  @NonNull
  public final TextView tvPeopleBiography;

  @NonNull
  public final TextView tvPeopleBiographyReadMore;

  @NonNull
  public final TextView tvPeopleBirthday;

  @NonNull
  public final TextView tvPeopleBirthplace;

  @NonNull
  public final TextView tvPeopleDeathday;

  @NonNull
  public final TextView tvPeopleName;

  /**
   * Stores its arguments unchanged and does no lookup or check of its own, so it is bind that ties
   * the views to rootView.
   */
  public PeopleHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupBiography,
      @NonNull Group groupBirthday, @NonNull Group groupBirthplace, @NonNull Group groupDeathday,
      @NonNull ImageView ivPeopleImage, @NonNull TextView tvPeopleBiography,
      @NonNull TextView tvPeopleBiographyReadMore, @NonNull TextView tvPeopleBirthday,
      @NonNull TextView tvPeopleBirthplace, @NonNull TextView tvPeopleDeathday,
      @NonNull TextView tvPeopleName) {
    this.rootView = rootView;
    this.groupBiography = groupBiography;
    this.groupBirthday = groupBirthday;
    this.groupBirthplace = groupBirthplace;
    this.groupDeathday = groupDeathday;
    this.ivPeopleImage = ivPeopleImage;
    this.tvPeopleBiography = tvPeopleBiography;
    this.tvPeopleBiographyReadMore = tvPeopleBiographyReadMore;
    this.tvPeopleBirthday = tvPeopleBirthday;
    this.tvPeopleBirthplace = tvPeopleBirthplace;
    this.tvPeopleDeathday = tvPeopleDeathday;
    this.tvPeopleName = tvPeopleName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PeopleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-specific layout params are built for the new root and
    // it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent
    // without attaching; attachment, when asked for, is done by hand below. When attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.header_people_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent by this point, so if bind throws for a missing view, the root
    // stays attached.
    return bind(root);
  }

  @NonNull
  public static PeopleHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // A break from this labelled block skips the return and lands on the throw below, with id
    // still holding the resource id whose lookup came back null.
    missingId: {
      id = R.id.g_people_biography;
      // The result is typed to the local's declared class; a view with this id but of another
      // class throws ClassCastException here rather than being reported missing.
      Group groupBiography = ViewBindings.findChildViewById(rootView, id);
      if (groupBiography == null) {
        break missingId;
      }

      id = R.id.g_people_birthday;
      Group groupBirthday = ViewBindings.findChildViewById(rootView, id);
      if (groupBirthday == null) {
        break missingId;
      }

      id = R.id.g_people_birthplace;
      Group groupBirthplace = ViewBindings.findChildViewById(rootView, id);
      if (groupBirthplace == null) {
        break missingId;
      }

      id = R.id.g_people_deathday;
      Group groupDeathday = ViewBindings.findChildViewById(rootView, id);
      if (groupDeathday == null) {
        break missingId;
      }

      id = R.id.iv_people_image;
      ImageView ivPeopleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPeopleImage == null) {
        break missingId;
      }

      id = R.id.tv_people_biography;
      TextView tvPeopleBiography = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBiography == null) {
        break missingId;
      }

      id = R.id.tv_people_biography_label;
      // The four label views are looked up only so that their absence fails the bind; none is
      // passed to the constructor or kept in a field.
      TextView tvPeopleBiographyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBiographyLabel == null) {
        break missingId;
      }

      id = R.id.tv_people_biography_read_more;
      TextView tvPeopleBiographyReadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBiographyReadMore == null) {
        break missingId;
      }

      id = R.id.tv_people_birthday;
      TextView tvPeopleBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBirthday == null) {
        break missingId;
      }

      id = R.id.tv_people_birthday_label;
      TextView tvPeopleBirthdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBirthdayLabel == null) {
        break missingId;
      }

      id = R.id.tv_people_birthplace;
      TextView tvPeopleBirthplace = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBirthplace == null) {
        break missingId;
      }

      id = R.id.tv_people_birthplace_label;
      TextView tvPeopleBirthplaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleBirthplaceLabel == null) {
        break missingId;
      }

      id = R.id.tv_people_deathday;
      TextView tvPeopleDeathday = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleDeathday == null) {
        break missingId;
      }

      id = R.id.tv_people_deathday_label;
      TextView tvPeopleDeathdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleDeathdayLabel == null) {
        break missingId;
      }

      id = R.id.tv_people_name;
      TextView tvPeopleName = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleName == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all fifteen views were found.
      return new PeopleHeaderBinding((ConstraintLayout) rootView, groupBiography, groupBirthday,
          groupBirthplace, groupDeathday, ivPeopleImage, tvPeopleBiography, tvPeopleBiographyReadMore,
          tvPeopleBirthday, tvPeopleBirthplace, tvPeopleDeathday, tvPeopleName);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view. Example: if only tv_people_deathday_label is absent, the first thirteen
    // lookups pass and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
