package com.renrerio.jsh.entites;

/**
 * 实物商品
 */
public class EntityGoodsEntity {
}
