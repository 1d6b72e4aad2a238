/*
 * Static helpers that take a ViewContract alone or with a state, a flag or a pair of strings;
 * every method body is empty, so a call changes nothing.
 */
package app.ui.home;

public final class ViewContractUtils {
  public static void applyView(ViewContract contract) {
  }

  public static void applyViewState(ViewContract contract, int state) {
  }

  public static void applyViewFlag(ViewContract contract, boolean flag) {
  }

  public static void applyViewPair(ViewContract contract, String first, String second) {
  }
}
