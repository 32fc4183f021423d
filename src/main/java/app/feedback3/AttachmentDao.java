/*
 * Holds two roles, and the constructor decides which one. Built with the database, it reads and
 * deletes attachment rows for a feedback row; each operation releases its transaction, statement,
 * cursor or query in a finally block. Built with no arguments, the same Object fields hold arrays
 * of drawable ids instead, and getTintList scans them with containsId to choose a tint. Static
 * helpers build colour state lists, a three-layer progress drawable and colour filters.
 */
package app.feedback3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import app.database.adapters.EntityInsertionAdapter;
import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.statements.SharedStatement;

import com.zoho.apptics.core.AppticsDB_Impl;

import java.util.ArrayList;

import kc.v_2;

import o.i2_2;
import o.n2_2;
import o.s_2;

import pa.f0_2;

public final class AttachmentDao {

  /**
   * Each field is typed Object because it holds either a database helper or an int[] of drawable
   * ids, depending on the constructor. Every use casts it to what that constructor stored.
   */
  public final Object attachmentClearQuery;
  public final Object attachmentDeleteAdapter;
  public final Object attachmentDeleteQuery;
  public final Object attachmentInsertAdapter;
  public final Object attachmentUpdateAdapter;
  public final Object database;

  public AttachmentDao(final AppticsDB_Impl __db) {
    super();
    this.database = __db;
    this.attachmentInsertAdapter = new EntityInsertionAdapter(__db, false, 17);
    this.attachmentDeleteAdapter = new EntityUpdateDeleteAdapter(__db, false, 8);
    this.attachmentUpdateAdapter = new EntityUpdateDeleteAdapter(__db, false, 9);
    this.attachmentDeleteQuery = new SharedStatement(__db, 11);
    this.attachmentClearQuery = new SharedStatement(__db, 12);
  }

  /**
   * A linear scan that returns false for an empty array. A null array throws NullPointerException
   * when the for-each starts.
   */
  public static boolean containsId(final int[] ids, final int id) {
    for (int candidate : ids) {
      if (candidate == id) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds four state/colour pairs. The first colour comes from n2_2.b, the middle two blend
   * highlightColor with color through k0.a_2.b, and the last is color itself. ColorStateList uses
   * the first state set that matches, so the order of states decides which colour wins.
   */
  public static ColorStateList createColorStateList(final Context context, final int color) {
    final int[] colors = new int[4];
    final int highlightColor = n2_2.c(context, 2130968856);
    colors[0] = n2_2.b(context, 2130968851);
    colors[1] = k0.a_2.b(highlightColor, color);
    colors[2] = k0.a_2.b(highlightColor, color);
    colors[3] = color;
    final int[][] states = {n2_2.b, n2_2.d, n2_2.c, n2_2.f};
    return new ColorStateList(states, colors);
  }

  public static LayerDrawable createProgressLayerDrawable(final i2_2 resourceManager, final Context context, final int sizeResId) {
    // Both source drawables are brought to size×size pixels so that the three layers line up.
    final int size = context.getResources().getDimensionPixelSize(sizeResId);
    final Drawable baseDrawable = resourceManager.f(context, 2131230824);
    final Drawable secondaryDrawable = resourceManager.f(context, 2131230825);
    BitmapDrawable backgroundDrawable;
    BitmapDrawable progressDrawable;
    // A BitmapDrawable already at the exact size is reused; any other drawable is drawn into a new
    // ARGB_8888 bitmap. In both cases the progress layer gets its own BitmapDrawable object, so
    // its tile mode below does not touch the background layer.
    if (baseDrawable instanceof BitmapDrawable && baseDrawable.getIntrinsicWidth() == size
        && baseDrawable.getIntrinsicHeight() == size) {
      backgroundDrawable = (BitmapDrawable) baseDrawable;
      progressDrawable = new BitmapDrawable(backgroundDrawable.getBitmap());
    } else {
      final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(bitmap);
      baseDrawable.setBounds(0, 0, size, size);
      baseDrawable.draw(canvas);
      backgroundDrawable = new BitmapDrawable(bitmap);
      progressDrawable = new BitmapDrawable(bitmap);
    }
    // Only the progress layer repeats along X; the background and secondary layers keep the
    // default tile mode.
    progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
    BitmapDrawable secondaryProgressDrawable;
    if (secondaryDrawable instanceof BitmapDrawable && secondaryDrawable.getIntrinsicWidth() == size
        && secondaryDrawable.getIntrinsicHeight() == size) {
      secondaryProgressDrawable = (BitmapDrawable) secondaryDrawable;
    } else {
      final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(bitmap);
      secondaryDrawable.setBounds(0, 0, size, size);
      secondaryDrawable.draw(canvas);
      secondaryProgressDrawable = new BitmapDrawable(bitmap);
    }
    final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryProgressDrawable, progressDrawable});
    // The layers get the framework's background, secondaryProgress and progress ids, at indices 0,
    // 1 and 2 to match the array order above.
    layerDrawable.setId(0, android.R.id.background);
    layerDrawable.setId(1, android.R.id.secondaryProgress);
    layerDrawable.setId(2, android.R.id.progress);
    return layerDrawable;
  }

  public static void setPorterDuffColorFilter(final Drawable drawable, final int color, final PorterDuff.Mode mode) {
    // mutate() comes first so the filter changes this drawable only, not others sharing its
    // constant state. A null mode falls back to s_2.b.
    drawable.mutate().setColorFilter(s_2.c(color, mode == null ? s_2.b : mode));
  }

  public final void deleteAttachment(final int feedbackRowId) {
    final v_2 deleteQuery = (SharedStatement) this.attachmentDeleteQuery;
    final z1.j_2 db = (AppticsDB_Impl) this.database;
    // db.b() runs before the statement is acquired, and c(), p() and l() bracket the write. p() is
    // reached only if statement.c() returns normally, while l() and handing the statement back to
    // deleteQuery run even when it throws.
    db.b();
    final g2.i statement = deleteQuery.a();
    // Binds feedbackRowId to parameter 1 of the shared statement.
    statement.D(1, feedbackRowId);
    db.c();
    try {
      statement.c();
      db.p();
    } finally {
      db.l();
      deleteQuery.j(statement);
    }
  }

  public final ArrayList getAttachmentsByFeedbackId(final int feedbackRowId) {
    // The query takes one bind argument. The query object is released in the finally block after
    // the cursor closes, on both the success and the exception path.
    final z1.n_2 query = z1.n_2.a(1, "SELECT * FROM AttachmentEntity WHERE feedbackRowId = ?");
    query.D(1, feedbackRowId);
    final z1.j_2 db = (AppticsDB_Impl) this.database;
    db.b();
    final Cursor cursor = f0_2.D(db, query);
    try {
      // Column indices are resolved by name once, before the row loop.
      final int feedbackRowIdIndex = e5.a_2.m(cursor, "feedbackRowId");
      final int rowIdIndex = e5.a_2.m(cursor, "rowId");
      final int fileUriIndex = e5.a_2.m(cursor, "fileUri");
      final int isLogFileIndex = e5.a_2.m(cursor, "isLogFile");
      final int isDiagnosticsFileIndex = e5.a_2.m(cursor, "isDiagnosticsFile");
      final int isImageFileIndex = e5.a_2.m(cursor, "isImageFile");
      final int syncFailedCounterIndex = e5.a_2.m(cursor, "syncFailedCounter");
      // The list is presized to the row count, so an empty result gives an empty list, never null.
      final ArrayList list = new ArrayList<AttachmentEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        final AttachmentEntity attachment = new AttachmentEntity(cursor.getInt(feedbackRowIdIndex));
        attachment.rowId = cursor.getInt(rowIdIndex);
        String fileUri;
        // A NULL column is read as null and passed to ia.k_2.e with "<set-?>" before it is
        // assigned.
        if (cursor.isNull(fileUriIndex)) {
          fileUri = null;
        } else {
          fileUri = cursor.getString(fileUriIndex);
        }
        ia.k_2.e(fileUri, "<set-?>");
        attachment.fileUri = fileUri;
        // Flags are stored as integers, and any non-zero value reads as true.
        attachment.isLogFile = cursor.getInt(isLogFileIndex) != 0;
        attachment.isDiagnosticsFile = cursor.getInt(isDiagnosticsFileIndex) != 0;
        attachment.isImageFile = cursor.getInt(isImageFileIndex) != 0;
        attachment.syncFailedCounter = cursor.getInt(syncFailedCounterIndex);
        list.add(attachment);
      }
      return list;
    } finally {
      cursor.close();
      query.c();
    }
  }

  public final ColorStateList getTintList(final Context context, final int resId) {
    // Each known drawable id maps to a fixed colour resource or to a ColorStateList built here.
    // Any id that matches nothing returns null.
    if (resId == 2131230781) {
      return f0_2.t(context, 2131099669);
    }
    if (resId == 2131230827) {
      return f0_2.t(context, 2131099672);
    }
    if (resId == 2131230826) {
      final int[][] states = new int[3][];
      final int[] colors = new int[3];
      final ColorStateList attrColors = n2_2.d(context, 2130968908);
      // When the attribute's colours are stateful, the first and last entries come from that list.
      // Otherwise all three colours come from single-value n2_2 lookups; the states are the same
      // in both branches.
      if (attrColors != null && attrColors.isStateful()) {
        states[0] = n2_2.b;
        colors[0] = attrColors.getColorForState(states[0], 0);
        states[1] = n2_2.e;
        colors[1] = n2_2.c(context, 2130968855);
        states[2] = n2_2.f;
        colors[2] = attrColors.getDefaultColor();
      } else {
        states[0] = n2_2.b;
        colors[0] = n2_2.b(context, 2130968908);
        states[1] = n2_2.e;
        colors[1] = n2_2.c(context, 2130968855);
        states[2] = n2_2.f;
        colors[2] = n2_2.c(context, 2130968908);
      }
      return new ColorStateList(states, colors);
    }
    if (resId == 2131230769) {
      return createColorStateList(context, n2_2.c(context, 2130968851));
    }
    if (resId == 2131230763) {
      return createColorStateList(context, 0);
    }
    if (resId == 2131230768) {
      return createColorStateList(context, n2_2.c(context, 2130968849));
    }
    if (resId != 2131230822 && resId != 2131230823) {
      // This branch needs an instance from the no-arg constructor, because it casts these fields
      // to int[].
      if (containsId((int[])this.attachmentInsertAdapter, resId)) {
        return n2_2.d(context, 2130968857);
      }
      if (containsId((int[])this.attachmentDeleteQuery, resId)) {
        return f0_2.t(context, 2131099668);
      }
      if (containsId((int[])this.attachmentClearQuery, resId)) {
        return f0_2.t(context, 2131099667);
      }
      if (resId == 2131230819) {
        return f0_2.t(context, 2131099670);
      }
      return null;
    }
    // Reached only for the two ids excluded above, which share one colour resource.
    return f0_2.t(context, 2131099671);
  }

  // Here the fields hold groups of drawable ids that share a tint.
  public AttachmentDao() {
    this.database = new int[]{2131230837, 2131230835, 2131230761};
    this.attachmentInsertAdapter = new int[]{2131230785, 2131230820, 2131230792, 2131230787, 2131230788, 2131230791, 2131230790};
    this.attachmentDeleteAdapter = new int[]{2131230834, 2131230836, 2131230778, 2131230830, 2131230831, 2131230832, 2131230833};
    this.attachmentUpdateAdapter = new int[]{2131230810, 2131230776, 2131230809};
    this.attachmentDeleteQuery = new int[]{2131230828, 2131230838};
    this.attachmentClearQuery = new int[]{2131230764, 2131230770, 2131230765, 2131230771};
  }
}
