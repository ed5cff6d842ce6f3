/*
 * Common base for transit legs. No constructor sets type, so it stays null until assigned.
 */
package com.obrinor.navisdk.ui.model;

public class GuideBusSegmentBase {
    public GuideBusSegmentType type;
}
