package com.lorrolix.common.entity;

/**
 * A row of the backend's AdGame table, posted as JSON by BmobHelper.saveAdGame. No code reads its
 * fields, so it declares none.
 */
public class AdGame {
}
