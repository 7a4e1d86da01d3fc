/*
 * Keeps the injected IASEService in a static field so code outside dependency injection can reach
 * it.
 */
package brilato.hpr.addon;

import brilato.ase.service.IASEService;

import javax.annotation.PostConstruct;

public class E4DIAddon {

	public static IASEService aseService;

	@PostConstruct
	private void initialize(IASEService aseService) {
		E4DIAddon.aseService = aseService;
	}
}
