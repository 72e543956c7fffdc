/*
 * Empty RouterMap subclass that adds no members and inherits all behaviour.
 */
package com.rensara.router.provider;

import com.rensara.router.RouterMap;

public class FundRouterMap extends RouterMap {
}
