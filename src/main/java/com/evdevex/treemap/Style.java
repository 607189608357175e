package com.evdevex.treemap;

/**
 * Text style of tree map labels and headers. The settings only hold it; nothing reads its members.
 */
public class Style {
}
