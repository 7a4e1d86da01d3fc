// ASE function (stand-in): a random HPR of `n` alternatives whose pairs hold `number` random degrees
import brilato.hpr.HPR
import brilato.hpr.valuation.ExpertDegree
import brilato.hpr.valuation.HesitantNumericValuation

int size = n as int
HPR hpr = new HPR(size)
for (i in 0..<size) {
	for (j in i + 1..<size) {
		HesitantNumericValuation valuation = new HesitantNumericValuation()
		(number as int).times { valuation.addHesitantValue(new ExpertDegree(it, (float) (Math.round(Math.random() * 100) / 100))) }
		hpr.setValueSymmetrically(i, j, valuation)
	}
}
hpr
