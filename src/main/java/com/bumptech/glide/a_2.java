/*
 * Holds one RequestParams field, and clone copies that reference shallowly.
 */
package com.bumptech.glide;

import request.RequestParams;

public final class a_2 implements Cloneable {
  public RequestParams c;

  @Override
  public a_2 clone() {
    try {
      return ((a_2) super.clone());
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
