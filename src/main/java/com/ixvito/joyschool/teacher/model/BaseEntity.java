package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 模型的基类
 */
public class BaseEntity implements Serializable {
}
