// ASE function (stand-in): the collective HPR of the experts' normalised HPRs in `hesitant`, each degree the mean of the
// experts' degrees at its place (an OWA with equal weights; beta, pointA and pointB are not used)
import brilato.hpr.HPR
import brilato.hpr.valuation.ExpertDegree
import brilato.hpr.valuation.HesitantNumericValuation

int size = hesitant[0].numberOfAlternatives
HPR collective = new HPR(size)
for (i in 0..<size) {
	for (j in i + 1..<size) {
		List<HesitantNumericValuation> cells = hesitant.collect { it.getValue(i, j) }
		HesitantNumericValuation valuation = new HesitantNumericValuation()
		cells[0].numHesitantValues.times { k ->
			float mean = cells.sum { it.getHesitantValue(k).degree } / cells.size()
			valuation.addHesitantValue(new ExpertDegree(-1, (float) (Math.round(mean * 100) / 100)))
		}
		collective.setValueSymmetrically(i, j, valuation)
	}
}
collective
