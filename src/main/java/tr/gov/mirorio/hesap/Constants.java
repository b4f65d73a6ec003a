package tr.gov.mirorio.hesap;

/**
 * Named by the JavaScript bridge as the type of a field it keeps; it holds nothing.
 */
class Constants {
}
