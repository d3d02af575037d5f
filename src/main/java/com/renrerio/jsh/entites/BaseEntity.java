package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 实体基类(红包、提前还款、风控评测),可随Intent传递
 */
public class BaseEntity implements Serializable {
}
