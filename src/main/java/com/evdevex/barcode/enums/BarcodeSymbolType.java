/*
 * Enumerates barcode symbologies: linear codes and their variants, then the two-dimensional
 * DataMatrix and QR.
 */
package com.evdevex.barcode.enums;

public enum BarcodeSymbolType {
    Code39,
    Code39Extended,
    Code11,
    Codabar,
    Code32,
    Code93,
    Code93Extended,
    Code128A,
    Code128B,
    Code128C,
    DataMatrix,
    QRBarcode,
}
