/*
 * Holds two roles, and the constructor decides which one. Built from a map, it is an observable
 * key/value store: setValueForKey writes the map, then pushes the value to any flows registered
 * for that key in keyListeners and globalListeners. Built from the database, the same fields hold
 * an insert adapter, two update/delete adapters and a shared statement. Each delete method then
 * runs one adapter call inside a transaction.
 */
package app.feedback3;

import com.zoho.apptics.core.AppticsDB_Impl;

import app.database.adapters.EntityInsertionAdapter;
import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.statements.SharedStatement;

import ed.x_2;

import java.util.LinkedHashMap;
import java.util.Map;

import v9.a0_2;

public final class FeedbackStateStore {

  public final Object globalListeners;
  public final Object insertAdapter;
  public final Object keyListeners;
  public final Object removeListener;
  public final Object stateMap;

  public FeedbackStateStore(final Map map) {
    super();
    ia.k_2.e(map, "initialState");
    this.stateMap = a0_2.U(map);
    this.insertAdapter = new LinkedHashMap();
    this.keyListeners = new LinkedHashMap();
    this.globalListeners = new LinkedHashMap();
    this.removeListener = new c.f_2(1, this);
  }

  public FeedbackStateStore(final AppticsDB_Impl stateMap) {
    super();
    this.stateMap = stateMap;
    this.insertAdapter = new EntityInsertionAdapter(stateMap, false, 18);
    this.keyListeners = new EntityUpdateDeleteAdapter(stateMap, false, 10);
    this.globalListeners = new EntityUpdateDeleteAdapter(stateMap, false, 11);
    this.removeListener = new SharedStatement(stateMap, 13);
  }

  /**
   * Writes the row back through the update adapter held in globalListeners, inside a transaction
   * that is ended even on failure.
   */
  public final void deleteAttachment(final FeedbackEntity feedbackEntity) {
    final z1.j_2 db = (AppticsDB_Impl)this.stateMap;
    db.b();
    db.c();
    try {
      ((EntityUpdateDeleteAdapter)this.globalListeners).m(feedbackEntity);
      db.p();
    } finally {
      db.l();
    }
  }

  /**
   * Same transaction shape as deleteAttachment, but uses the adapter held in keyListeners; l()
   * runs even when the adapter call throws.
   */
  public final void deleteFeedback(final FeedbackEntity feedbackEntity) {
    final z1.j_2 db = (AppticsDB_Impl)this.stateMap;
    db.b();
    db.c();
    try {
      ((EntityUpdateDeleteAdapter)this.keyListeners).m(feedbackEntity);
      db.p();
    } finally {
      db.l();
    }
  }

  public final void setValueForKey(final Object value, final String key) {
    ia.k_2.e(key, "key");
    ((LinkedHashMap)this.stateMap).put(key, value);
    // The map is updated before any flow is notified. Keys with no registered flow are skipped
    // without error.
    final ed.p_2 keyFlow = (ed.p_2) ((LinkedHashMap)this.keyListeners).get(key);
    if (keyFlow != null) {
      ((x_2)keyFlow).f(value);
    }
    // globalListeners is looked up by the same key, so each of the two maps emits the value at
    // most once per call.
    final ed.p_2 globalFlow = (ed.p_2) ((LinkedHashMap)this.globalListeners).get(key);
    if (globalFlow != null) {
      ((x_2)globalFlow).f(value);
    }
  }
}
