/*
 * Reply envelope whose result is a list of Product entries.
 */
package com.fentera.maxrian.api.json.purchase;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.purchase.Product;

import java.util.List;

public class ProductsResultJson extends BaseJson<List<Product>> {
}
